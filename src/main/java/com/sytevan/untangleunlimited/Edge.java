/*
 * Draws one line between two Node endpoints, colored by the number of other edges that cross it:
 * green at zero crossings, red otherwise. PuzzleBoard keeps the crossings count current through
 * addCrossing and removeCrossing. Once initAnimations has run, the color fades between green and
 * red, and startGlow or stopGlow brightens or dims the line. startGlow and stopGlow dereference
 * glowAnimation, so initAnimations must be called before them.
 */
package com.sytevan.untangleunlimited;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

// Edge is a line within a level. When edge between two connection points crosses no other edges, it's green.
// If it crosses any edges, it becomes red.
public class Edge {

	int index;
	/**
	 * Set when a fade toward red has been started, so draw calls animateTo once per change of
	 * crossing state instead of on every frame.
	 */
	boolean fading;
	boolean glowing;
	
	AnimatedValue fadeAnimation;
	AnimatedValue glowAnimation;
	/**
	 * Number of other edges currently crossing this one. Zero means the edge is drawn green.
	 */
	int crossings;
	
	Node[] endpoints;
	
	public Edge()
	{
		endpoints = new Node[2];
		
		this.fading = false;
		this.glowing = false;
	}
	
	int getIndex()
	{
		return index;
	}
	
	/**
	 * Compares by reference, and returns null when the given node is neither endpoint.
	 */
	public Node getOtherEnd(Node one)
	{
		if(one == endpoints[0])
		{
			return endpoints[1];
		}
		else if(one == endpoints[1])
		{
			return endpoints[0];
		}
		else
		{
			return null;
		}
	}
	
	void setIndex(int index)
	{
		this.index = index;
	}
	
	void draw(Canvas canvas)
	{
 		Paint paint = new Paint();
		// Before initAnimations there is no fade, so the color switches straight between green and
		// red.
		if(fadeAnimation == null)
		{
			if(crossings == 0)
			{
				paint.setColor(Color.GREEN);
			}
			else
			{
				paint.setColor(Color.RED);
			}
		}
		else
		{
			if(crossings == 0 && fading == true)
			{
				fadeAnimation.animateTo(0, 1000);
				fading = false;
			}
			if(crossings != 0 && fading != true)
			{
				fadeAnimation.animateTo(255, 1000);
				fading = true;
			}
			
			// The fade value runs from 0 (green) to 255 (red). At 0 this gives green 255 and blue
			// 255 - 255 = 0, so pure green. At 128 it gives green 127 and blue 255 - 1 = 254, so
			// the midpoint is pale.
			int red = (int) fadeAnimation.getValue();
			int green = 255 - red;
			int blue = 255 - Math.abs(red - green);
			
			if(glowAnimation != null)
			{
				float glow = glowAnimation.getValue();
				
				// Scales each channel from 70% at glow 0 up to 100% at glow 1.
				red = (int)(0.7f * red + (0.3 * red) * glow);
				green = (int)(0.7f * green + (0.3 * green) * glow);
				blue = (int)(0.7f * blue + (0.3 * blue) * glow);
				
			}
			
			// Packs the channels as ARGB with opaque alpha. The setAlpha calls below then override
			// that alpha.
			paint.setColor(0xFF000000 + red*0x10000 + green*0x100 + blue);
		}
		
 		paint.setFlags(paint.getFlags() | Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(2);
		paint.setAlpha(200);
		// A thin, fairly opaque core line, followed by a wider, faint halo over the same points.
		canvas.drawLine(endpoints[0].posX, endpoints[0].posY, endpoints[1].posX, endpoints[1].posY, paint);		
		paint.setStrokeWidth(7);
		paint.setAlpha(50);
		canvas.drawLine(endpoints[0].posX, endpoints[0].posY, endpoints[1].posX, endpoints[1].posY, paint);

		if(glowAnimation != null && glowAnimation.getValue() > 0)
		{
			// While glowing, two more halos widen with the glow value, up to 10 and 14 pixels.
			paint.setStrokeWidth(7 + 3 * glowAnimation.getValue());
 			paint.setAlpha((int)(40 * glowAnimation.getValue()));
			canvas.drawLine(endpoints[0].posX, endpoints[0].posY, endpoints[1].posX, endpoints[1].posY, paint);		
			paint.setStrokeWidth(7 + 7 * glowAnimation.getValue());
 			paint.setAlpha((int)(40 * glowAnimation.getValue()));
			canvas.drawLine(endpoints[0].posX, endpoints[0].posY, endpoints[1].posX, endpoints[1].posY, paint);
		}
	}
	
	void initAnimations(TransitionListener listener)
	{
		fadeAnimation = new AnimatedValue(listener, 0, 1);
		glowAnimation = new AnimatedValue(listener, 0, 1);
	}
	
	public boolean sharesEndpoint(Edge other)
	{
		// Compares node references, so only edges joined at the same Node count as touching.
		return other.endpoints[0] == endpoints[0] || other.endpoints[1] == endpoints[1] ||
			   other.endpoints[1] == endpoints[0] || other.endpoints[0] == endpoints[1];
	}
	
	public void addCrossing()
	{
		crossings ++;
	}
	
	public void removeCrossing()
	{
		crossings --;
	}
	
	public void startGlow()
	{
		glowing = true;
		glowAnimation.animateTo(1, 1000);
	}
	public void stopGlow()
	{
		glowing = false;
		glowAnimation.animateTo(0, 1000);
	}

}
