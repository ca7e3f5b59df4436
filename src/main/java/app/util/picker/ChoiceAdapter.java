/*
 * Renders ChoiceItem rows in the platform's select-dialog item layout, drawing each item's icon to
 * the left of its text.
 */
package app.util.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ChoiceAdapter extends ArrayAdapter<ChoiceItem>
{
	private List<ChoiceItem> items;

	public ChoiceAdapter(Context context, List<ChoiceItem> items)
	{
		super(context, android.R.layout.select_dialog_item, android.R.id.text1, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final View view = super.getView(position, convertView, parent);
		final TextView textView = view.findViewById(android.R.id.text1);

		final int icon = items.get(position).getIcon();
		// An icon id of 0 means no drawable is set.
		textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

		// Wrap-content height and no ellipsizing let long names wrap over several lines instead of
		// being cut.
		textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		textView.setEllipsize(null);
		if(icon != 0)
		{
			final float density = getContext().getResources().getDisplayMetrics().density;
			// Converts 5 dp to pixels with rounding; at density 2.0 this gives (int) 10.5 = 10 px.
			final int padding = (int) ((5 * density) + 0.5f);
			textView.setCompoundDrawablePadding(padding);
		}
		return view;
	}
}
