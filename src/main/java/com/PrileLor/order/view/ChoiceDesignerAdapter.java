package com.PrileLor.order.view;

import android.content.Context;

import com.PrileLor.customer.view.ChoiceStaffAdapter;
import com.PrileLor.order.model.Designer;

import java.util.List;

/**
 * Rows of the designer chooser: the designer's name and role, with a divider under every row but
 * the last.
 */
public class ChoiceDesignerAdapter extends ChoiceStaffAdapter {

    public ChoiceDesignerAdapter(Context context, List<Designer> list) {
        // Nothing is overridden; designers show exactly as ChoiceStaffAdapter shows staff.
        super(context, list);
    }
}
