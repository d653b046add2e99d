package com.meltazo;

/**
 * Represents a point in 3D space. 
 */
public class Point3d extends Vector3d {
   

   /**
    * Create a new point with 0, 0, 0
    */
   public Point3d() {
       
   }

   /**
    * Construct the point from a vector
    */
   public Point3d (Vector3d r) {
       set(r);
   }
   
   
   /**
    * Construct the point from the given coordinates
    *
    */
   public Point3d (double x, double y, double z) {
       set(x,y,z);
   }
}
