/*
 * Draws line shapes for three things: each zone's triangulation, each zone's Voronoi diagram, and
 * an optional level-wide Voronoi diagram. The zone list and holder are read by reference at draw
 * time, so their current contents are what appears. The single Graphics command calls _drawShapes,
 * and each of its three steps opens and closes its own ShapeRenderer pass in Line mode.
 */
package com.bramelix.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.ch.voronoi.VPoint;
import com.ch.voronoi.representation.triangulation.TriangulationRepresentation;
import com.ch.voronoi.representation.triangulation.VHalfEdge;
import com.ch.voronoi.representation.triangulation.VVertex;
import com.bramelix.levels.BrameLixLevel;
import com.bramelix.voronoi.MPolygon;
import com.bramelix.voronoi.Voronoi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class VoronoiRenderer extends Shape {
   private Rectangle _viewRectangle = new Rectangle();
   private Vector2 _tmpVec0 = new Vector2();

   private List<BrameLixLevel.PooledZoneStruct> _zoneStructs = null;
   private BrameLixLevel.VoronoiHolder _voronoiHolder = null;

   public VoronoiRenderer(List<BrameLixLevel.PooledZoneStruct> zoneStructs, BrameLixLevel.VoronoiHolder voronoiHolder) {
      this._zoneStructs = zoneStructs;
      this._voronoiHolder = voronoiHolder;

      graphics().AddCommand(
         new Graphics.ICommand() {
            @Override
            public void execute(ShapeRenderer ctx) {
               _drawShapes(ctx);
            }
         }
         );
   }

   /**
    * Later steps draw over earlier ones, so the global diagram ends up on top.
    */
   protected void _drawShapes(ShapeRenderer ctx) {
      drawTriangulations(ctx);
      drawZoneVoronois(ctx);
      drawGlobalVoronoi(ctx);
   }

   private void drawGlobalVoronoi(ShapeRenderer ctx) {
      Voronoi voronoi = _voronoiHolder._globalVoronoi;
      // Without a global diagram nothing is begun, which keeps begin and end paired.
      if(voronoi != null) {
         ctx.begin(ShapeRenderer.ShapeType.Line);
         MPolygon[] regions = voronoi.getRegions();
         ctx.setColor(Color.RED);
         // Each region vertex is marked with a red circle of radius 2. polygon.count() bounds the
         // loop, so only that many rows of getCoords() are read.
         for(int i = 0; i < regions.length; i++) {
            MPolygon polygon = regions[i];
            float[][] coords = polygon.getCoords();
            for(int j = 0; j < polygon.count(); j++) {
               float x0 = coords[j][0];
               float y0 = coords[j][1];
               ctx.circle(x0, y0, 2f);
            }
         }

         /**
          * Draw the edges of the Voronoi diagram
          */
         ctx.setColor(Color.BLUE);
         float[][] edges = voronoi.getEdges();
         // Each edge row holds x0, y0, x1, y1 and becomes one blue segment.
         for(int i = 0; i < edges.length; i++) {
            float x0 = edges[i][0];
            float y0 = edges[i][1];
            float x1 = edges[i][2];
            float y1 = edges[i][3];

            ctx.line(x0, y0, x1, y1);                     
         }
         ctx.end();
      }
   }

   private void drawZoneVoronois(ShapeRenderer ctx) {
      // One begin/end spans all zones. Zones without a Voronoi diagram are skipped inside it, and
      // an empty list draws nothing.
      ctx.begin(ShapeRenderer.ShapeType.Line);
      for(BrameLixLevel.PooledZoneStruct zoneStruct : _zoneStructs) {
         Voronoi voronoi = zoneStruct._voronoi;
         if(voronoi != null) {
            MPolygon[] regions = voronoi.getRegions();
            ctx.setColor(Color.RED);
            // Same layout as the global pass: red vertex circles, then one blue segment per
            // four-value edge row.
            for(int i = 0; i < regions.length; i++) {
               MPolygon polygon = regions[i];
               float[][] coords = polygon.getCoords();
               for(int j = 0; j < polygon.count(); j++) {
                  float x0 = coords[j][0];
                  float y0 = coords[j][1];
                  ctx.circle(x0, y0, 2f);
               }
            }

            /**
             * Draw the edges of the Voronoi diagram
             */
            ctx.setColor(Color.BLUE);
            float[][] edges = zoneStruct._voronoi.getEdges();
            for(int i = 0; i < edges.length; i++) {
               float x0 = edges[i][0];
               float y0 = edges[i][1];
               float x1 = edges[i][2];
               float y1 = edges[i][3];

               ctx.line(x0, y0, x1, y1);                     
            }
         }
      }
      ctx.end();
   }

   private void drawTriangulations(ShapeRenderer ctx) {
      // One Line pass covers every zone, and zones with a null representation are skipped.
      ctx.begin(ShapeRenderer.ShapeType.Line);

      for(BrameLixLevel.PooledZoneStruct zoneStruct : _zoneStructs) {
         TriangulationRepresentation voronoiRepresentation = zoneStruct._voronoiRepresentation;

         if(voronoiRepresentation == null) continue;

         // In the outline-only case the ring of outer half-edges is walked instead of drawing
         // every vertex.
         if(voronoiRepresentation.getMode() == TriangulationRepresentation.MODE_REDUCE_OUTER_BOUNDARIES && !TriangulationRepresentation.SHOW_INTERNAL_TRIANGLES){
            VHalfEdge outeredge = voronoiRepresentation.findOuterEdge();

            // Skips this zone; the zones after it are still drawn.
            if (outeredge == null || outeredge.next==null) {
               continue;
            }

            VHalfEdge curredge = outeredge;
            // Each half-edge is drawn in blue to its successor's position. The walk stops on
            // returning to the start edge or on reaching an edge with no successor, and that last
            // edge is not drawn.
            do{
               ctx.setColor(Color.BLUE);
               ctx.line(curredge.getX(), curredge.getY(), curredge.next.getX(), curredge.next.getY());

               if(TriangulationRepresentation.SHOW_EDGE_LENGTHS){
                  VVertex v1 = curredge.vertex;
                  curredge.getConnectedVertex();
               }

               if(TriangulationRepresentation.SHOW_DEBUG_INFO){
                  VVertex v = curredge.vertex;
               }

               curredge=curredge.next;
            }
            while (curredge.next != null && curredge != outeredge);                      	
         } else {
            // Otherwise each vertex is drawn as a green point, with red lines along its
            // half-edges.
            Collection<VPoint> vertexpoints = voronoiRepresentation.getVertexpoints();

            for(Iterator<VPoint> itvpoints = vertexpoints.iterator();itvpoints.hasNext();){
               // Each vertex point must be a VVertex, or this cast throws ClassCastException.
               VVertex vertex = (VVertex) itvpoints.next();

               ctx.setColor(Color.GREEN);
               ctx.point(vertex.x, vertex.y, 0.f);

               if(vertex.hasEdges()){
                  ArrayList<VHalfEdge> edges = vertex.getEdges();
                  for(Iterator<VHalfEdge> itedges = edges.iterator();itedges.hasNext();){
                     VHalfEdge edge = itedges.next();
                     // In reduce-outer-boundaries mode every edge is drawn; in other modes only
                     // edges with shownonminimumspanningtree set are drawn. Each line ends at the
                     // vertex of the edge's successor.
                     if (voronoiRepresentation.getMode()==TriangulationRepresentation.MODE_REDUCE_OUTER_BOUNDARIES || edge.shownonminimumspanningtree){
                        VVertex to = edge.next.vertex;
                        float x2 = to.x;
                        float y2 = to.y;

                        ctx.setColor(Color.RED);
                        ctx.line(vertex.x, vertex.y, x2, y2);
                     }
                  }
               }
            }
         }
      }
      ctx.end();
   }
}
