package com.taldeno.brisania.database;

/**
 * struct for holding preset data; the inherited text is the ticker text (column c8)
 */
public class PresetDataStruct extends DataStruct
{
	/**
	 * All fields start as empty strings, so a column that was never filled reads as "" rather than
	 * null.
	 */
	public String id="";//_id
	public String presetName="";//c1
	public String presetId="";//c7, position and sort key
	public String font="";//c9
	public String animation="";//c10
	public String animationSpeed="";//c11
	public String color="";//c12
	public String size="";//c13
	public String shape="";//c14
	public String brightness="";//c15
	public String fontSize="";//c16
	public String mirror="";//c17
}
