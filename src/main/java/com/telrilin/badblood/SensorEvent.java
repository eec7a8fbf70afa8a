/*
 * Engine event carrying three integer axis values under a caller-chosen type code.
 */
package com.telrilin.badblood;

public class SensorEvent extends EngineEvent{

	public int x;
	public int y;
	public int z;

	public SensorEvent(int type, int x, int y, int z)
	{
	    super(type);
		this.x = x;
		this.y = y;
		this.z = z;
		
	}

}
