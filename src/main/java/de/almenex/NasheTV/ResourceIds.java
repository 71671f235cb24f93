/*
 * Nine int constants, each named after its own hexadecimal value, filling 0x7F0A0000 through
 * 0x7F0A0008 with no gaps, declared out of numeric order.
 */
package de.almenex.NasheTV;

/** 
 * Raw resource id constants.
 */
public final class ResourceIds {

	/**
	 * As compile-time constants, these values are copied into the calling classes, so changing one
	 * here requires rebuilding those callers.
	 */
	public static final int ID_7F0A0008 = 0x7F0A0008;
	
	public static final int ID_7F0A0007 = 0x7F0A0007;
	
	public static final int ID_7F0A0005 = 0x7F0A0005;
	
	public static final int ID_7F0A0001 = 0x7F0A0001;
	
	public static final int ID_7F0A0006 = 0x7F0A0006;
	
	public static final int ID_7F0A0000 = 0x7F0A0000;
	
	public static final int ID_7F0A0002 = 0x7F0A0002;
	
	public static final int ID_7F0A0004 = 0x7F0A0004;
	
	public static final int ID_7F0A0003 = 0x7F0A0003;

}
