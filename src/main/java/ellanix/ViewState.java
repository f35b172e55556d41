package ellanix;

import android.view.View;

import java.util.ArrayList;

public class ViewState {
	public View view;

	public IntMap model;
	public ArrayList items;
	public ViewHolder state;
	final StateOwner owner;

	/**
	 * Each instance starts with its own empty model, item list and holder.
	 */
	public ViewState(StateOwner owner) {
		this.owner = owner;
		this.model = new IntMap();
		this.items = new ArrayList();
		this.state = new ViewHolder();
	}
}
