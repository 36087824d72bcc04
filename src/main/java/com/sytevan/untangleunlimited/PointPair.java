package com.sytevan.untangleunlimited;

// Helper class used by the LevelGenerator class.
// Holds the indices of two points and remembers the squared distance between them.
// Implements the Comparable interface so that a sorted pair array can be constructed.
class PointPair implements Comparable<PointPair> { 

	// Index of the first Point.
	int first;
	
	// Index of the second Point.
	int second;
	
	// Holds the squared distance between the two Points.
	int distance;
	
	final LevelGenerator owner;
	PointPair(LevelGenerator owner)
	{
		super();
		this.owner = owner;
	}
	
	// Helper method that compares distances, used by the compareTo method.
	public int compareDistance(PointPair other)
	{
		int result;
		
		// Negative when this pair is shorter, so sorting orders pairs by ascending squared
		// distance.
		result = distance - other.distance;
		
		return result;
	}
	
	public int compareTo(PointPair o)
	{
		return compareDistance(o);
	}
}
