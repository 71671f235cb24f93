package de.almenex.NasheTV;

import android.graphics.Bitmap;

/**
 * Class to handle per-channel rotation. 
 *
 */
final class RotatedChannel implements MediaItem {
	
	// wrapped channel
	private MediaItem channel;
	
	// rotation 
	private double startRadians;
	
	private double endRadians;
	
	private double startSin;
	
	private double startCos;
	
	private double endSin;
	
	private double endCos;

	private float startDegrees;
	
	private float endDegrees;
	
	/**
	 * start and end are radians, because they go straight into Math.sin and Math.cos; the two angles are degrees.
	 */
	RotatedChannel(MediaItem item, double start, double end, float startAngle, float endAngle) {
		
		channel = item;
		
		startRadians = start;
		
		endRadians = end;
		
		startDegrees = startAngle;
		
		endDegrees = endAngle;
		
		startSin = Math.sin(startRadians); 
		
		startCos = Math.cos(startRadians);
		
		endSin = Math.sin(endRadians);
		
		endCos = Math.cos(endRadians);
		
		// cosines of nearly equal magnitude fall back to fixed values
		if (Math.abs(Math.abs(startCos) - Math.abs(endCos)) <= 1.0E-4D)
		{
			startCos = -1.0D;
			
			endCos = 1.0D;
		}
		
	}

	public double getEndRadians() {
		return endRadians;
	}

	@Override
	public int getId() {
		
		return channel.getId();
		
	}

	public double getEndCos() {
		return endCos;
	}

	@Override
	public Bitmap getIcon() {
		
		return channel.getIcon();
		
	}

	public float getEndDegrees() {
		return endDegrees;
	}

	@Override
	public String getName() {
		
		return channel.getName();
		
	}

	public double getStartCos() {
		return startCos;
	}

	@Override
	public int getNumber() {
		
		return channel.getNumber();
		
	}

	public double getStartRadians() {
		return startRadians;
	}

	@Override
	public Bitmap getThumbnail() {
		
		return channel.getThumbnail();
		
	}

	public double getStartSin() {
		return startSin;
	}

	public float getStartDegrees() {
		return startDegrees;
	}

	public double getEndSin() {
		return endSin;
	}

}
