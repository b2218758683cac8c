/*
 * One selectable dance order: a label, the style indices in play order, and a slash-joined string
 * of style abbreviations that the constructor builds once.
 */
package de.kk.made4dancers.main;

class DanceOrderItem {
    String styleNames = null;
    String label = null;
    int[] styleIndices = null;

    public DanceOrderItem(String label, int[] styleIndices) {
    	DanceStyle[] danceStyles = null;
    	
    	// More than five indices marks a mixed order across both families, so the ten-entry array
    	// with the current family first is used, e.g. index 5 is the other family's first style;
    	// shorter orders index the current family's five styles.
    	if (styleIndices.length > 5) {
    		danceStyles = Settings.getAllDanceStyles(Settings.getBooleanSetting(Settings.ballroomSettingKey));
    	}
    	else {
    		danceStyles = Settings.getCurrentDanceStyles();
    	}
    	
    	
        if (styleIndices.length > 1) {
            styleNames = danceStyles[styleIndices[0]].getAbbreviation() + "/";
            for (int i = 1; i < styleIndices.length - 1; i++) {
                styleNames += danceStyles[styleIndices[i]].getAbbreviation() + "/";
            }
            styleNames += danceStyles[styleIndices[styleIndices.length - 1]].getAbbreviation();
        }
        
        // Example with ballroom current: {0, 1, 4} gives SW/TG/QS. A single index gives only its
        // abbreviation, and an empty array throws here.
        if (styleIndices.length > 1) {
            styleNames = danceStyles[styleIndices[0]].getAbbreviation() + "/";
            for (int i = 1; i < styleIndices.length - 1; i++) {
                styleNames += danceStyles[styleIndices[i]].getAbbreviation() + "/";
            }
            styleNames += danceStyles[styleIndices[styleIndices.length - 1]].getAbbreviation();
        }
        else {
        	styleNames = danceStyles[styleIndices[0]].getAbbreviation();
        }

        this.label = label;
        this.styleIndices = styleIndices;
    }

    public String getStyleNames() {
        return styleNames;
    }

    public int[] getStyleIndices() {
        return styleIndices;
    }

    public int getStyleCount() {
    	return styleIndices.length;
    }
}
