/*
 * Builds a yes/no dialog by passing "ResetFont" and 30 to the YesNoDialog constructor.
 */
package com.bramelix.ui.dialogs;

import com.bramelix.ui.comps.YesNoDialog;

public class ResetDialog extends YesNoDialog {
	
	public ResetDialog(){
		super("ResetFont",30);
	}

}
