package com.bramelix.utils;

/**
 * Mutable int pair. The no-arg form leaves both at -1. equals and hashCode use both fields.
 */
public class IndexVector {

	public int i = -1;
	public int j = -1;
	
	public IndexVector(int i_, int j_) {
		i = i_;
		j = j_;
	}
	
	public IndexVector(){
		
	}
	
	/**
	 * Returns this for chaining.
	 */
	public IndexVector set(int i_, int j_){
		i = i_;
		j = j_;
		
		return this;
	}
	
	@Override
	public boolean equals(Object object) {
		if(object instanceof IndexVector){
			IndexVector obj = (IndexVector) object;
			return (i == obj.i && j == obj.j);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 31 * i + j;
	}
}
