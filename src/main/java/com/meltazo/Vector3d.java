package com.meltazo;

/**
 * A vector in 3D space; base of Point3d.
 */
public class Vector3d {

	public double x;
	public double y;
	public double z;

	public Vector3d() {
	}

	public void set(Vector3d v) {
		set(v.x, v.y, v.z);
	}

	public void set(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
