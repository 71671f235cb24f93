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
	private double rotation;
	
	private double angleRadians;
	
	private double sinAngle;
	
	private double sinRotation;
	
	private double sinOther;
	
	private double cosOther;

	private float scale;
	
	private float offset;
	
	/**
	 * r and a are radians, because they go straight into Math.sin and Math.cos.
	 */
	RotatedChannel(MediaItem c, double r, double a, float s, float o) {
		
		channel = c;
		
		rotation = r;
		
		angleRadians = a;
		
		scale = s;
		
		offset = o;
		
		// Fields hold other values than their names say: sinAngle = sin(rotation), sinRotation =
		// cos(rotation), sinOther = sin(a). The getters return the matching values.
		sinAngle = Math.sin(rotation); 
		
		sinRotation = Math.cos(rotation);
		
		sinOther = Math.sin(angleRadians);
		
		cosOther = Math.cos(angleRadians);
		
		// cosines of nearly equal magnitude fall back to fixed values
		if (Math.abs(Math.abs(sinRotation) - Math.abs(cosOther)) <= 1.0E-4D)
		{
			sinRotation = -1.0D;
			
			cosOther = 1.0D;
		}
		
	}

	public double getAngleRadians() {
		return angleRadians;
	}

	@Override
	public int getId() {
		
		return channel.getId();
		
	}

	public double getEndCos() {
		return cosOther;
	}

	@Override
	public Bitmap getIcon() {
		
		return channel.getIcon();
		
	}

	public float getOffset() {
		return offset;
	}

	@Override
	public String getName() {
		
		return channel.getName();
		
	}

	public double getStartCos() {
		return sinRotation;
	}

	@Override
	public int getNumber() {
		
		return channel.getNumber();
		
	}

	public double getStartRadians() {
		return rotation;
	}

	@Override
	public Bitmap getThumbnail() {
		
		return channel.getThumbnail();
		
	}

	public double getStartSin() {
		return sinAngle;
	}

	public float getStartDegrees() {
		return scale;
	}

	public double getEndSin() {
		return sinOther;
	}

}
