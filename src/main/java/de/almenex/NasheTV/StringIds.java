/*
 * Sixty-two int constants, each named after its own hexadecimal value, filling 0x7F060000 through
 * 0x7F06003D with no gaps or repeats, declared in no numeric order.
 */
package de.almenex.NasheTV;

/**
 * Final with only static fields; nothing here needs an instance, though the implicit public
 * constructor still allows one.
 */
public final class StringIds {

	/**
	 * Each value is a compile-time constant, so callers compile the number itself into their code;
	 * changing a value here does not affect them until they are recompiled.
	 */
	public static final int ID_7F060026 = 0x7F060026;
	
	public static final int ID_7F060019 = 0x7F060019;
	
	public static final int ID_7F06000A = 0x7F06000A;
	
	public static final int ID_7F06001A = 0x7F06001A;
	
	public static final int ID_7F06002A = 0x7F06002A;
	
	public static final int ID_7F060008 = 0x7F060008;
	
	public static final int ID_7F06000F = 0x7F06000F;
	
	public static final int ID_7F060011 = 0x7F060011;
	
	public static final int ID_7F060018 = 0x7F060018;
	
	public static final int ID_7F06001C = 0x7F06001C;
	
	public static final int ID_7F060033 = 0x7F060033;
	
	public static final int ID_7F06003A = 0x7F06003A;
	
	public static final int ID_7F06001B = 0x7F06001B;
	
	public static final int ID_7F060025 = 0x7F060025;
	
	public static final int ID_7F060021 = 0x7F060021;
	
	public static final int ID_7F060012 = 0x7F060012;
	
	public static final int ID_7F060039 = 0x7F060039;
	
	public static final int ID_7F060009 = 0x7F060009;
	
	public static final int ID_7F060020 = 0x7F060020;
	
	public static final int ID_7F060003 = 0x7F060003;
	
	public static final int ID_7F06002E = 0x7F06002E;
	
	public static final int ID_7F060023 = 0x7F060023;
	
	public static final int ID_7F060007 = 0x7F060007;
	
	public static final int ID_7F060015 = 0x7F060015;
	
	public static final int ID_7F060038 = 0x7F060038;
	
	public static final int ID_7F060014 = 0x7F060014;
	
	public static final int ID_7F060032 = 0x7F060032;
	
	public static final int ID_7F060035 = 0x7F060035;
	
	public static final int ID_7F060016 = 0x7F060016;
	
	public static final int ID_7F06003B = 0x7F06003B;
	
	/**
	 * Sorted by value, the entries run from 0x7F060000 to 0x7F06003D; their declaration order has
	 * no meaning for the values.
	 */
	public static final int ID_7F06000E = 0x7F06000E;
	
	public static final int ID_7F060037 = 0x7F060037;
	
	public static final int ID_7F060017 = 0x7F060017;
	
	public static final int ID_7F060024 = 0x7F060024;
	
	public static final int ID_7F060004 = 0x7F060004;
	
	public static final int ID_7F06001D = 0x7F06001D;
	
	public static final int ID_7F060029 = 0x7F060029;
	
	public static final int ID_7F06000B = 0x7F06000B;
	
	public static final int ID_7F060034 = 0x7F060034;
	
	public static final int ID_7F060001 = 0x7F060001;
	
	public static final int ID_7F060002 = 0x7F060002;
	
	public static final int ID_7F06001F = 0x7F06001F;
	
	public static final int ID_7F06001E = 0x7F06001E;
	
	public static final int ID_7F060027 = 0x7F060027;
	
	public static final int ID_7F060006 = 0x7F060006;
	
	public static final int ID_7F06002C = 0x7F06002C;
	
	public static final int ID_7F060031 = 0x7F060031;
	
	public static final int ID_7F06000D = 0x7F06000D;
	
	public static final int ID_7F06000C = 0x7F06000C;
	
	public static final int ID_7F060030 = 0x7F060030;
	
	public static final int ID_7F06002D = 0x7F06002D;
	
	public static final int ID_7F06003D = 0x7F06003D;
	
	public static final int ID_7F060036 = 0x7F060036;
	
	public static final int ID_7F06002B = 0x7F06002B;
	
	public static final int ID_7F060022 = 0x7F060022;
	
	public static final int ID_7F06003C = 0x7F06003C;
	
	/**
	 * Lowest value in the block; the highest, 0x7F06003D, is among the last few declarations.
	 */
	public static final int ID_7F060000 = 0x7F060000;
	
	public static final int ID_7F060028 = 0x7F060028;
	
	public static final int ID_7F060010 = 0x7F060010;
	
	public static final int ID_7F060013 = 0x7F060013;
	
	public static final int ID_7F060005 = 0x7F060005;
	
	/**
	 * Names mirror values, so a new or changed entry must keep its name and number in step, or
	 * code that refers to it by name will get a different number.
	 */
	public static final int ID_7F06002F = 0x7F06002F;
	
}
