/*
 * Planar helpers for the puzzle: a side-of-line test, a strict segment crossing test for edges,
 * and a closeness test for two nodes.
 */
package com.sytevan.untangleunlimited;

public class Geometry {
	static float orientation(float x1,float y1,float x2,float y2,float x3,float y3) {
		// Twice the signed triangle area; its sign tells which side of the line through points 1
		// and 2 point 3 is on, and it is zero when they are collinear.
		return x1*y2+x2*y3+x3*y1-x3*y2-x1*y3-x2*y1;
	}
	
	public static boolean segmentsCross(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy) {
		float r = orientation(ax,ay,bx,by,cx,cy);
		// Both pairs must lie strictly on opposite sides; a shared endpoint or collinear points
		// give zero and count as not crossing.
		if (r*orientation(ax,ay,bx,by,dx,dy)<0) {
			float s = orientation(cx,cy,dx,dy,ax,ay);
			if (s*orientation(cx,cy,dx,dy,bx,by)<0)
				return true;
		}
		return false;
	}
	
	static boolean segmentsCross(Edge e1, Edge e2) {
		return segmentsCross(e1.endpoints[0].posX, e1.endpoints[0].posY,
							 e1.endpoints[1].posX, e1.endpoints[1].posY,
							 e2.endpoints[0].posX, e2.endpoints[0].posY,
							 e2.endpoints[1].posX, e2.endpoints[1].posY);
	}

	static boolean isNear(Node first, Node second) {
		int x = first.posX - second.posX;
		int y = first.posY - second.posY;
		// Compared squared; offsets 20 and 13 give 569 < 576, so near.
		return (x*x+y*y) < 24*24; 
	}
}
