/*
 * Builds a yes/no dialog by passing "ExitFont" and 30 to the YesNoDialog constructor.
 */
package com.bramelix.ui.dialogs;

import com.bramelix.ui.comps.YesNoDialog;

public class ExitDialog  extends YesNoDialog{	
	
	public ExitDialog() {
		super("ExitFont",30);
	}

}
