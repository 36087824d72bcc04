/*
 * Holds a level's nodes and edges and detects when the board is solved: no two edges cross and no
 * two nodes are near. Crossing and nearness are stored as flags in flattened n-by-n boolean
 * arrays. setEdgeCrossing and setPointCrossing change each Edge's crossing count and each Node's
 * near count only when a flag flips. initialize builds the level and re-lays it out while it
 * starts solved. A touch goes startDrag, dragTo, endDrag. Listeners hear onSolved when endDrag
 * moves the board into the solved state.
 */
package com.sytevan.untangleunlimited;

import android.content.Context;
import android.graphics.Canvas;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PuzzleBoard {

	private Node [] points;
	private Edge [] edges;
	private boolean [] edgeCrossings;
	private boolean [] pointCrossings;
	
	private boolean dragging;
	private int pointStartX;
	private int pointStartY;
	private int dragStartX;
	private int dragStartY;
	private int selectedIndex;
	private Node selectedPoint;
	
	private boolean solved;
	
	List<LevelListener> listeners = new LinkedList<LevelListener>();

	private void checkEdgeCrossings()
	{
		for(int i = 0; i < edges.length - 1; i ++)
		{
			for(int j = i + 1; j < edges.length; j ++)
			{	
				if(!edges[i].sharesEndpoint(edges[j]))
				{
					setEdgeCrossing(i, j, Geometry.segmentsCross(edges[i], edges[j]));
				}
			}
		}
	}	

	private void checkPointCrossings()
	{
		for(int i = 0; i < points.length - 1; i ++)
		{
			for(int j = i + 1; j < points.length; j ++)
			{
				setPointCrossing(i, j, Geometry.isNear(points[i], points[j]));
			}
		}		
	}
	
	int findNearestPoint(float x, float y, float radius)
	{
		int index = -1;
		// Squared pick radius. At radius 1 this is 1152, about 34 pixels. Returns -1 when no node
		// is that close.
		float bestDistance = 48 * 24 * radius * radius;
		for(int i = 0; i < points.length; i ++)
		{
			float distance = (points[i].posX - x)*(points[i].posX - x) +
	 		                 (points[i].posY - y)*(points[i].posY - y);
			if(distance < bestDistance)
			{
				index = i;
				bestDistance = distance;
			}
 		}
		return index;
	}
	
	void setEdgeCrossing(int start, int end, boolean state)
	{
		// Ordering the pair makes (a,b) and (b,a) share one cell. Example: with 5 edges, (3,1)
		// maps to 1 + 3 * 5 = 16.
		int i = Math.min(start, end);
		int j = Math.max(start, end);
		
		// Counts change only when the flag flips, so repeated calls with the same state do not
		// count twice.
		if(edgeCrossings[i + j * edges.length] != state)
		{
			edgeCrossings[i + j * edges.length] = state;
			if(state == true)
			{
	 			edges[i].addCrossing();
	 			edges[j].addCrossing();
			}
	 		else
			{
	 			edges[i].removeCrossing();
	 			edges[j].removeCrossing();
			}
			
		}
	}
	
	public void initialize(Context context, TransitionListener listener,
						   int level, int difficulty,
						   int screenWidth, int screenHeight)
	{
		Node.ballDrawable = context.getResources().getDrawable(R.drawable.ball);
		
		LevelGenerator generator = new LevelGenerator(level, difficulty);
		// Lays the level out 20 pixels shorter than the screen.
		generator.generate(screenWidth, screenHeight - 20);
		points = generator.points;
		for(int i = 0; i < points.length; i ++)
		{
			points[i].initAnimations(listener);
 		}
		edges = new Edge[generator.lines.size()];
		for(int i = 0; i < edges.length; i ++)
		{
			edges[i] = generator.lines.remove();
			// Matches each Edge's index to its array slot, which setEdgeCrossing relies on when
			// called through getIndex.
			edges[i].setIndex(i);
			edges[i].initAnimations(listener);
		}

		edgeCrossings = new boolean[edges.length * edges.length];

		pointCrossings = new boolean[points.length * points.length];
		checkEdgeCrossings();
		checkPointCrossings();
		
		updateSolvedState();
		// The generated graph has no crossings at its first positions, so a layout can come out
		// already solved. Random layouts are drawn until it is not solved.
		while(isSolved())
		{
			generator.applyLayout(generator.random.nextInt(), screenWidth, screenHeight - 20);
			checkEdgeCrossings();
			checkPointCrossings();
			updateSolvedState();
		}
	}
	
	public void draw(Canvas canvas, android.graphics.Rect destRect, float scale)
	{
 		for(int i = 0; i < edges.length; i ++)
		{
			edges[i].draw(canvas);
		}
		for(int i = 0; i < points.length; i ++)
		{
			points[i].draw(canvas, scale);
		}
 	}

	public void writeState(StoredGameFile file) throws IOException
	{
		file.writeInt(points.length);
		for(int i = 0; i < points.length; i ++)
		{
			points[i].writeState(file);
		}
	}
	
	public void addListener(LevelListener l)
	{
		if(!listeners.contains(l))
		{
			listeners.add(l);
		}
	}
	
	public boolean endDrag()
	{
		boolean updated = false;
		
		if (selectedPoint != null)
		{
			selectedPoint.deactivate();
		}
		// dragging is set only together with a non-null selectedPoint, so selectedPoint can be
		// used here.
		if(dragging)
		{
			for(Edge e1 : selectedPoint.edges)
			{
 				for(Edge e2 : edges)
				{
					if(!e1.sharesEndpoint(e2))
					{
						boolean crossing = Geometry.segmentsCross(e1, e2);
						setEdgeCrossing(e1.getIndex(), e2.getIndex(), crossing);
					}
				}
			}
			// Nearness is updated only on release, since dragTo does not recompute it.
			for(int i = 0; i < points.length; i ++)
			{
				if(i != selectedIndex)
				{
					boolean crossing = Geometry.isNear(selectedPoint, points[i]);
					setPointCrossing(i, selectedIndex, crossing);
				}
			}
			
			dragging = false;
			selectedPoint = null;
			selectedIndex = -1;
			
			// Notifies only on the change into the solved state.
			if(updateSolvedState())
			{
				notifyListeners();
			}
			
			updated = true;
		}
		
		return updated;
	}
	
	public boolean dragTo(float x, float y)
	{
		boolean moved = false;
		
		if(dragging)
		{
			// Moves the node by the pointer's offset from where the drag began, so it does not
			// jump under the finger. Example: node (100,200), drag start (110,205), pointer
			// (130,215) gives (120,210).
			selectedPoint.posX = (int) (pointStartX + (x - dragStartX));
			selectedPoint.posY = (int) (pointStartY + (y - dragStartY));

			for(Edge e1 : selectedPoint.edges)
			{
 				for(Edge e2 : edges)
				{
					if(!e1.sharesEndpoint(e2))
					{
						boolean crossing = Geometry.segmentsCross(e1, e2);
						setEdgeCrossing(e1.getIndex(), e2.getIndex(), crossing);
					}
				}
			}
			
			moved = true;
		}
	
		return moved;
	}

	public boolean restoreState(StoredGameFile file, int level, int difficulty) throws IOException
	{
		boolean restored = true;
		
		// Reads the count first. On a mismatch nothing is read into nodes and false is returned.
		// Needs initialize to have run.
		if(file.readInt() == points.length)
		{
			for(int i = 0; i < points.length; i ++)
			{
				points[i].readState(file);
			}

			checkEdgeCrossings();
			checkPointCrossings();
			
			updateSolvedState();
		}
		else
		{
			restored = false;
		}
		
		return restored;
	}
	
	void setPointCrossing(int start, int end, boolean state)
	{
		int i = Math.min(start, end);
		int j = Math.max(start, end);
		
		if(pointCrossings[i + j * points.length] != state)
		{
			pointCrossings[i + j * points.length] = state;
			if(state == true)
			{
				points[i].updateNearCount(true);
				points[j].updateNearCount(true);
			}
	 		else
			{
				points[i].updateNearCount(false);
				points[j].updateNearCount(false);
			}
			
		}
	}
	
	public void removeListener(LevelListener l)
	{
		listeners.remove(l);
	}
	
	// Returns true only when the board has just changed to the solved state.
	public boolean updateSolvedState()
	{
		boolean newSolved = true;
		
		for(int i = 0; i < edgeCrossings.length; i ++)
		{
			if(edgeCrossings[i])
			{
				newSolved = false;
				break;
			}
		}
		// Skipped once an edge crossing has already ruled out solved.
		for(int i = 0; i < pointCrossings.length && newSolved; i ++)
		{
			if(pointCrossings[i])
			{
				newSolved = false;
				break;
			}
		}
		boolean oldSolved = solved;
		solved = newSolved;
		
		return (solved != oldSolved) && (solved == true);
	}
	
	public boolean startDrag(float x, float y, float scale)
	{
		boolean value = false;
		
		// Clears the previous selection's highlight before picking a new node.
		if(selectedPoint != null)
		{
			selectedPoint.deactivate();
		}
		selectedIndex = findNearestPoint(x, y, scale);
		if(selectedIndex == -1)
		{
			selectedPoint = null;
		}
		else
		{
			value = true;
			selectedPoint = points[selectedIndex];
			selectedPoint.activate();
			dragging = true;
			dragStartX = (int) x;
			dragStartY = (int) y;
			pointStartX = selectedPoint.posX;
			pointStartY = selectedPoint.posY;
		}
		
		return value;
	}
	
	public boolean isSolved()
	{
		return solved;
	}

	void notifyListeners()
	{	
 		for(Iterator<LevelListener> i = listeners.iterator(); i.hasNext();)
		{
			i.next().onSolved();
		}
	}
 
}
