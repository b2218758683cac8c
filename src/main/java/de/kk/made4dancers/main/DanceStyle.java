/*
 * Holds a dance's display name, the abbreviation used in order labels, and a list of lowercase
 * alternative spellings; the fields are set only in the constructor.
 */
package de.kk.made4dancers.main;

import java.util.List;

public class DanceStyle {
	private String name = null;
	private String abbreviation = null;
	private List aliases = null;
  
    // Constructor.
    DanceStyle(String name, String abbreviation, List aliases) {
    	this.name = name;
    	this.abbreviation = abbreviation;
    	this.aliases = aliases;
    }
    
    public String getAbbreviation() {
        return abbreviation;
    }

	public String getName() {
		return name;
	}

	public List getAliases() {
		return aliases;
	}
}
