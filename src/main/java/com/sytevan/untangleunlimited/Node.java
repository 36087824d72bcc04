/*
 * Holds one puzzle vertex: its position, the edges that end at it, and two animations. One
 * animation tracks whether it is selected, the other whether any node is near it. activate and
 * deactivate change the selection of this node and its neighbors and make its edges glow.
 * PuzzleBoard calls updateNearCount as nearness flags flip. draw tints the single shared ball
 * image from the current animation values. writeState and readState store only the position, X
 * then Y.
 */
package com.sytevan.untangleunlimited;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.util.LinkedList;

public class Node {

	// Location of the Node on the PuzzleBoard.
	int posX;
	int posY;

	// List of edges, whose endpoints include the current Node
	LinkedList<Edge> edges;

	boolean selected;
 	/**
 	 * Number of other nodes currently flagged near this one by PuzzleBoard.
 	 */
 	int nearCount;
 	
	AnimatedValue colorAnimation;
	AnimatedValue scaleAnimation;
	
	// Drawable used to display each node.
	public static Drawable ballDrawable;
	
	public Node()
	{
		super();
		edges = new LinkedList<Edge>();
	}
	
	public void activate()
	{
		setSelected(true);
		for(Edge e1 : edges)
		{
			e1.getOtherEnd(this).setSelected(true);
			e1.startGlow();
		}		
	}
	
	public void draw(Canvas canvas, float scale)
	{
		if(ballDrawable != null)
		{
			ColorMatrix matrix = new ColorMatrix();
			// With scale value s (1 when nothing is near) and color value c (1 when selected), the
			// RGB factors are (1-s+c)/2, (s+c)/2 and s. Example: unselected and clear gives 0,
			// 0.5, 1. Unselected with a near node gives 0.5, 0, 0.
			matrix.setScale((1 - scaleAnimation.getValue() + colorAnimation.getValue()) / 2,
		 	                (scaleAnimation.getValue() + colorAnimation.getValue()) / 2,
						    scaleAnimation.getValue(),
						    0.9f);
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
			// The drawable is shared by every node, so its filter and bounds are reset on each
			// call before drawing.
			ballDrawable.setColorFilter(filter);
  			int screenRadius = (int)(scale * 16);
 		 	ballDrawable.setBounds(posX - screenRadius,
						 	   posY - screenRadius,
						 	   posX + screenRadius,
						 	   posY + screenRadius);
	 		ballDrawable.draw(canvas);
		}
	}

	public void writeState(StoredGameFile file) throws IOException
	{
		file.writeInt(posX);
		file.writeInt(posY);
	}
	
	void initAnimations(TransitionListener listener)
	{
		// Start values come from the state already set, so selection or nearness from before this
		// call is kept.
		scaleAnimation = new AnimatedValue(listener, nearCount > 0 ? 0 : 1, 1);
		colorAnimation = new AnimatedValue(listener, selected ? 1 : 0, 1);
	}
	
	public void deactivate()
	{
		setSelected(false);
		for(Edge e1 : edges)
		{
			e1.getOtherEnd(this).setSelected(false);
			e1.stopGlow();
		}
	}

	public void updateNearCount(boolean increase)
	{
		if(increase)
		{
			nearCount ++;
			// Animates only when the count moves from 0 to 1 or from 1 to 0, not on every change.
			if(nearCount == 1 && scaleAnimation != null)
 			{
 				scaleAnimation.animateTo(0, 1000);
			}
		}
		else
		{
			nearCount --;
			if(nearCount == 0 && scaleAnimation != null)
 			{
 				scaleAnimation.animateTo(1, 1000);
			}
		}
	}
	
	public void readState(StoredGameFile file) throws IOException
	{
		posX = file.readInt();
		posY = file.readInt();
	}
	
	public void setSelected(boolean value)
	{
		selected = value;
		// Without animations only the flag changes, so this works before initAnimations.
		if(colorAnimation != null)
		{
			if(selected)
			{
				colorAnimation.animateTo(1, 1000);
			}
			else
			{
				colorAnimation.animateTo(0, 1000);
			}
		}
	
	}
	
}
