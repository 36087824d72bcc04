/*
 * Keeps each AnimatedValue once while it is in transition, from its start event to its end event;
 * notifyListeners updates a copied array, so the list may change during update calls without
 * breaking the loop.
 */
package com.sytevan.untangleunlimited;

import java.util.LinkedList;
import java.util.List;

public class ObserverList implements TransitionListener
{
	List<AnimatedValue> listeners=new LinkedList<AnimatedValue>();
	public void onTransitionStart(AnimatedValue value)
	{
		if(!listeners.contains(value))
			listeners.add(value);
	}
	public boolean hasListeners()
	{
		return !listeners.isEmpty();
	}
	public void notifyListeners()
	{
		AnimatedValue []elems=listeners.toArray(new AnimatedValue[0]);
		for(int i=0;i<elems.length;i++)
			elems[i].update();
	}
	public void onTransitionEnd(AnimatedValue value)
	{
		listeners.remove(value);
	}
}
