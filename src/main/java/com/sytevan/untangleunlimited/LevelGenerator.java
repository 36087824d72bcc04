/*
 * Builds a seeded, reproducible level. It scatters nodes at random and pushes close pairs apart.
 * It then lists every node pair by squared distance and greedily keeps the shortest segments that
 * cross no segment already kept, which gives a graph with no crossings at those positions. Finally
 * it moves the nodes into one of several patterns on a 320x480 base, scales them to the screen and
 * nudges each by up to one pixel. Each step reads what the previous one produced, so generate must
 * call them in this order.
 */
package com.sytevan.untangleunlimited;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class LevelGenerator
{
	/**
	 * Edges accepted by buildLines. PuzzleBoard takes these out after generate.
	 */
	LinkedList<Edge> lines = new LinkedList<Edge>();
	Node [] points;
	PointPair [] pairs;
	int spacing = 32;	
	protected int level;
	protected int difficulty;
	Random random;
	
	public LevelGenerator(int level, int difficulty)
	{
		this.level = level;
		this.difficulty = difficulty;
		random = new Random();
		// The seed depends only on the level and difficulty, so equal pairs always yield the same
		// level. Example: level 4 at difficulty 3 gives 28 + 39 + 124 = 191.
		random.setSeed(level * 7 + difficulty * 13 + 124);
	}
	
	private void separateOverlaps()
	{
		// Squared-distance threshold, 2 * 32 * 32 = 2048. Pairs closer than about 45 pixels are
		// pushed apart.
		int threshold = spacing*spacing*2;
		boolean overlaps = true;
		
		// Repeats full passes until one pass finds no close pair, because moving one pair can
		// bring it near another.
		while(overlaps)
		{
			overlaps = false;
			for(int i = 0; i < points.length - 1; i ++)
			{
				for(int j = i + 1; j < points.length; j ++)
				{
					int distance = (points[i].posX - points[j].posX)*(points[i].posX - points[j].posX) +
							       (points[i].posY - points[j].posY)*(points[i].posY - points[j].posY);
					if(distance < threshold)
					{
						// Moves the two points one spacing apart on each axis. Example: (100,100)
						// and (110,120) are 500 apart squared, so they become (68,68) and
						// (142,152).
						if(points[i].posX > points[j].posX)
						{
							points[i].posX += spacing;
							points[j].posX -= spacing; 
						}
						else
						{
							points[i].posX -= spacing;
							points[j].posX += spacing; 
						}
						if(points[i].posY > points[j].posY)
						{
							points[i].posY += spacing;
							points[j].posY -= spacing; 
							overlaps = true;
						}
						else
						{
							points[i].posY -= spacing;
							points[j].posY += spacing; 
							overlaps = true;
						}
					}
				}
			}
		}
	}
	
	private void buildPairs()
	{
		// One entry per unordered pair, n(n-1)/2 in all. Example: 14 nodes give 91 pairs.
		pairs = new PointPair [points.length * (points.length - 1) / 2];
		int k = 0;

		for(int i = 0; i < points.length - 1; i ++)
		{
			for(int j = i + 1; j < points.length; j ++)
			{
				pairs[k] = new PointPair(this);
				pairs[k].first = i;
				pairs[k].second = j;
				pairs[k].distance =(points[i].posX - points[j].posX)*(points[i].posX - points[j].posX) +
	  		                       (points[i].posY - points[j].posY)*(points[i].posY - points[j].posY);
				k ++;
			}
		}
		
		// PointPair compares by distance, so the pairs end up sorted shortest first.
		Arrays.sort(pairs);
	}
	
	private void scaleTo(int width, int height)
	{
		for(int i = 0; i < points.length; i ++)
		{
			// Multiplies before dividing to keep integer precision. Example: x 160 at width 480
			// becomes 240.
			points[i].posX = points[i].posX * width / 320;
			points[i].posY = points[i].posY * height / 480;
		}
	}
	
	private void buildLines()
	{
		// A rejected candidate reuses this Edge. A fresh one is made only after an Edge is
		// accepted.
		Edge currentEdge = new Edge();
		
		for(int i = 0; i < pairs.length; i ++)
		{
			currentEdge.endpoints[0] = points[pairs[i].first];
			currentEdge.endpoints[1] = points[pairs[i].second];
			
			boolean intersects = false; 
			for(Iterator<Edge> i1 = lines.iterator(); i1.hasNext();)
			{
				Edge oldEdge = i1.next();
  				// Edges meeting at a shared node are not tested, since their touching is not a
  				// crossing.
  				if(currentEdge.sharesEndpoint(oldEdge))
				{
				}
				else
				{
					if(Geometry.segmentsCross(currentEdge, oldEdge))
					{
						intersects = true;
						break;
					}
				}
			}
			
			if(!intersects)
			{
				// Registers the accepted edge with both nodes, which Node.activate and
				// PuzzleBoard's drag updates rely on.
				currentEdge.endpoints[0].edges.add(currentEdge);
				currentEdge.endpoints[1].edges.add(currentEdge);
				lines.add(currentEdge);
				currentEdge = new Edge();
			}
		}
	}
	
	private void layoutThreeGroups()
	{
		// Two outer columns get groupLength nodes each, and the middle column also takes the
		// remainder. Example: 14 nodes give groups of 4 and 6 and an increment of 480 / 8 = 60.
		// The outer columns then sit at y 120 to 300 and the middle column at y 60 to 360.
		int groupLength = points.length / 3;
		int increment = 480 / (groupLength + 2 + points.length % 3);
		if(increment < 32) increment = 32;
		for(int i = 0; i < groupLength; i ++)
		{
			points[i].posX = 96;
			points[i + groupLength].posX = 224;
			// Centers each column vertically around y 240.
			points[i].posY = 240 - (groupLength / 2) * increment + i * increment;
			points[i + groupLength].posY = 240 - (groupLength / 2) * increment + i * increment;
		}
		int groupLength2 = groupLength + points.length % 3;
		for(int i = 0; i < groupLength2; i ++)
		{
			points[2 * groupLength + i].posX = 160;
			points[2 * groupLength + i].posY = 240 - (groupLength2 / 2) * increment + i * increment;
		}
		
	}
	
	private void layoutFiveGroups()
	{		
		// Four columns at x 32, 96, 224 and 288 share groupLength each, and the middle column at
		// 160 takes the rest.
		int groupLength = points.length / 5;
		int increment = 480 / (groupLength + 2 + points.length % 5);
		if(increment < 32) increment = 32;
		for(int i = 0; i < groupLength; i ++)
		{
			points[i].posX = 96;
			points[i + groupLength].posX = 224;
			points[i + 2 * groupLength].posX = 32;
			points[i + 3 * groupLength].posX = 288;
			points[i].posY = 240 - (groupLength / 2) * increment + i * increment;
			points[i + groupLength].posY = 240 - (groupLength / 2) * increment + i * increment;
			points[i + 2 * groupLength].posY = 240 - (groupLength / 2) * increment + i * increment;
			points[i + 3 * groupLength].posY = 240 - (groupLength / 2) * increment + i * increment;
		}
		int groupLength2 = groupLength + points.length % 5;
		for(int i = 0; i < groupLength2; i ++)
		{
			points[4 * groupLength + i].posX = 160;
			points[4 * groupLength + i].posY = 240 - (groupLength2 / 2) * increment + i * increment;
		}
		
	}
	private void layoutCircle()
	{
		for(int i = 0; i < points.length; i ++)
		{
			// Places the points evenly on an ellipse centered at (160,240), with radii 140 and
			// 220, starting straight below the center.
			points[i].posX = (int) (140 * Math.sin(i * 2 * Math.PI/points.length)) + 160;
			points[i].posY = (int) (220 * Math.cos(i * 2 * Math.PI/points.length)) + 240;
		}
	}
	private void layoutTwoRings()
	{
		// The first third of the points goes on a half-size inner ellipse and the rest on the full
		// one. Angles use the absolute index i.
		int ring1Limit = points.length / 3;
		for(int i = 0; i < ring1Limit; i ++)
		{
			points[i].posX = (int) (70 * Math.sin(i * 2 * Math.PI/ring1Limit)) + 160;
			points[i].posY = (int) (110 * Math.cos(i * 2 * Math.PI/ring1Limit)) + 240;
		}
		int ring2Limit = points.length - ring1Limit;
		for(int i = ring1Limit; i < points.length; i ++)
		{
			points[i].posX = (int) (140 * Math.sin(i * 2 * Math.PI/ring2Limit)) + 160;
			points[i].posY = (int) (220 * Math.cos(i * 2 * Math.PI/ring2Limit)) + 240;
		}
	}
	
	private void layoutThreeRings()
	{
		// A fifth of the points goes on the inner ring, points up to half go on the middle ring,
		// and the rest go on the outer ring.
		int ring1Limit = points.length / 5;
		for(int i = 0; i < ring1Limit; i ++)
		{
			points[i].posX = (int) (70 * Math.sin(i * 2 * Math.PI/ring1Limit)) + 160;
			points[i].posY = (int) (110 * Math.cos(i * 2 * Math.PI/ring1Limit)) + 240;
		}
		int ring2Limit = points.length / 2 - ring1Limit;
		for(int i = ring1Limit; i < points.length / 2; i ++)
		{
			points[i].posX = (int) (105 * Math.sin(i * 2 * Math.PI/ring2Limit)) + 160;
			points[i].posY = (int) (165 * Math.cos(i * 2 * Math.PI/ring2Limit)) + 240;
		}
		int ring3Limit = points.length  - points.length / 2;
		for(int i = points.length / 2; i < points.length; i ++)
		{
			points[i].posX = (int) (140 * Math.sin(i * 2 * Math.PI/ring3Limit)) + 160;
			points[i].posY = (int) (220 * Math.cos(i * 2 * Math.PI/ring3Limit)) + 240;
		}		
	}
	
	private void layoutFourRings()
	{
		// Ring sizes are a fifteenth, up to a fifth, up to a half, then the rest. Below 15 points
		// the innermost ring is empty and its loop is skipped.
		int ring1Limit = points.length / 15;
		for(int i = 0; i < ring1Limit; i ++)
		{
			points[i].posX = (int) (40 * Math.sin(i * 2 * Math.PI/ring1Limit)) + 160;
			points[i].posY = (int) (70 * Math.cos(i * 2 * Math.PI/ring1Limit)) + 240;
		}
		int ring2Limit = points.length / 5 - ring1Limit;
		for(int i = ring1Limit; i < points.length / 5 ; i ++)
		{
			points[i].posX = (int) (70 * Math.sin(i * 2 * Math.PI/ring2Limit)) + 160;
			points[i].posY = (int) (110 * Math.cos(i * 2 * Math.PI/ring2Limit)) + 240;
		}
		int ring3Limit = points.length / 2 - points.length / 5;
		for(int i = points.length / 5; i < points.length / 2; i ++)
		{
			points[i].posX = (int) (105 * Math.sin(i * 2 * Math.PI/ring3Limit)) + 160;
			points[i].posY = (int) (165 * Math.cos(i * 2 * Math.PI/ring3Limit)) + 240;
		}
		int ring4Limit = points.length  - points.length / 2;
		for(int i = points.length / 2; i < points.length; i ++)
		{
			points[i].posX = (int) (140 * Math.sin(i * 2 * Math.PI/ring4Limit)) + 160;
			points[i].posY = (int) (220 * Math.cos(i * 2 * Math.PI/ring4Limit)) + 240;
		}		
	}
	
	private void layoutGrid()
	{
		// Uses floor(sqrt n) columns and enough rows for every point. Example: 14 points give 3
		// columns, 5 rows, a column span of 60 and a row span of 65.
		int width = (int) Math.sqrt(points.length);
		int height = points.length/width;
		if(points.length % width > 0) height ++;
		
		int widthSpan = 300 / (width + 2);
		if(widthSpan < 32) widthSpan = 32;
		int heightSpan = 460 / (height + 2);
		if(heightSpan < 32) heightSpan = 32;
		
		// Fills from the last index down, placing points in mirrored sets of four around (160,240)
		// at offsets of half a span plus whole spans. The loop bounds make enough slots for every
		// point. Example: with 14 points there are 3 * 2 * 4 = 24 slots.
		int pointIndex = points.length - 1;
		for(int j = 0; j < (height + 1) / 2; j ++)
		{
			for(int i = 0; i < (width + 1) / 2; i ++)
			{
				if (pointIndex >= 0)
				{
					points[pointIndex].posX = 160 - i * widthSpan - widthSpan / 2;
					points[pointIndex].posY = 240 - j * heightSpan - heightSpan / 2;
					pointIndex --;
				}
				if (pointIndex >= 0)
				{
					points[pointIndex].posX =  i * widthSpan + 160 + widthSpan / 2;
					points[pointIndex].posY = 240 - j * heightSpan - heightSpan / 2;
					pointIndex --;
				}
				if (pointIndex >= 0)
				{
					points[pointIndex].posX = 160 - i * widthSpan - widthSpan / 2;
					points[pointIndex].posY = j * heightSpan + 240 + heightSpan / 2;
					pointIndex --;
				}
				if (pointIndex >= 0)
				{
					points[pointIndex].posX = i * widthSpan + 160 + widthSpan / 2;
					points[pointIndex].posY = j * heightSpan + 240 + heightSpan / 2;
					pointIndex --;
				}
			}
		}		
	}
	
	private int pointCount()
	{
		// Example: level 4 at difficulty 3 gives 6 + 6 + 4 / 2 = 14 nodes. A difficulty of 5 divides
		// by zero.
		return 2*difficulty + 6 + level / (5 - difficulty);
	}
	
	private void jitterPoints()
	{
		for(int i = 0; i < points.length; i ++)
		{
			// Each axis shifts by -1, 0 or 1.
			points[i].posX += random.nextInt(3) - 1;
			points[i].posY += random.nextInt(3) - 1;
		}		
	}
	
	public void generate(int screenWidth, int screenHeight)
	{
		// Scattered over 0 to 499 on each axis, using the seeded generator, so positions repeat
		// for the same level and difficulty.
		points = new Node[pointCount()];
		for(int i = 0; i < points.length; i ++)
		{
			points[i] = new Node();
			points[i].posX = random.nextInt(500);
			points[i].posY = random.nextInt(500);
		}
		
		separateOverlaps();
		buildPairs();
		buildLines();
		
		// The level number picks the first layout. Edges keep their connections, so only node
		// positions change.
		applyLayout(level, screenWidth, screenHeight);
		
		jitterPoints();
	}
	
	public void applyLayout(int layoutIndex, int screenWidth, int screenHeight)
	{
		// A negative index leaves a remainder from -7 to -1, which matches no case and leaves
		// positions as they are.
		switch(layoutIndex % 8)
		{
			case 0:
			{
				// Circle for fewer than 30 points, four rings otherwise.
				if(points.length < 30)
					layoutCircle();
				else
					layoutFourRings();
				break;
 			}
			
			case 1:
			{
				layoutGrid();
				break;
			}
			
			case 2:
			{
				layoutFourRings();
				break;
			}
			
			case 3:
			{
				layoutFiveGroups();
				break;
			}
			
			case 4:
			{
				layoutGrid();
				break;
			}
			
			case 5:
			{
				layoutTwoRings();
				break;
			}
			
			case 6:
			{
				layoutThreeRings();
				break;
			}
			
			case 7:
			{
				layoutThreeGroups();
				break;
			}

			default:
			{
				
			}
		}

		// Layouts are in 320x480 units and are rescaled only for other screen sizes.
		if(screenWidth != 320 || screenHeight != 480)
		{
			scaleTo(screenWidth, screenHeight);
		}
	}


}
