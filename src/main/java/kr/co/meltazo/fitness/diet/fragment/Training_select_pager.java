/*
 * Shows one page of a training picker as a grid with a tappable header; the page number (0, 1 or
 * 2) picks the header layout, the name array and the image array. MyAdapter lists a few leading
 * items of that page first and the rest in resource order. It keeps two parallel selection lists:
 * check_item by resource index and check_item2 by grid position. A tap toggles both lists and the
 * cell's checkbox; when the "bill" preference is false, taps past the leading items open an
 * upgrade dialog instead. The host activity reads selections through Arraycheck and booleancheck
 * and can pass them back through create(..., true).
 */
package kr.co.meltazo.fitness.diet.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

import kr.co.meltazo.fitness.diet.FitMAX_main;
import kr.co.meltazo.fitness.diet.R;
import kr.co.meltazo.fitness.diet.Training_My_Select;
import kr.co.meltazo.fitness.diet.views.AutofitTextView;
import kr.co.meltazo.fitness.diet.views.GridViewWithHeaderAndFooter;

public class Training_select_pager extends Fragment {
	private int mPageNumber;
	private MyAdapter adapter;
	/**
	 * Selection flags indexed by resource index (Item.number - 1); MyAdapter fills it with false,
	 * one entry per name in the page's array.
	 */
	public ArrayList<Boolean> check_item = new ArrayList<Boolean>();
	/**
	 * Selection flags indexed by grid position, read by getView to set each checkbox. Example on
	 * page 0: position 2 shows resource 14, so selecting it sets check_item[14] and
	 * check_item2[2].
	 */
	public ArrayList<Boolean> check_item2 = new ArrayList<Boolean>();
	/**
	 * Holds the passed resource indices in edit mode; otherwise it is reused as the output list of
	 * Arraycheck.
	 */
	public ArrayList<String> checked = new ArrayList<String>();
	/**
	 * Holds the passed grid positions in edit mode; otherwise it is reused as the output list of
	 * booleancheck.
	 */
	public ArrayList<String> checked2 = new ArrayList<String>();
	private String[] t_name;
	/**
	 * Images parallel to t_name, obtained in onCreateView and released in onDestroyView.
	 */
	private TypedArray t_img;
	private Training_My_Select mySelect;
	/**
	 * Copy of the "bill" preference, read once in onCreate; false locks every item after the
	 * page's leading ones.
	 */
	private boolean bills;

	/**
	 * Rebuilds checked from check_item as resource indices in string form, e.g. flags [false,
	 * true, true] give ["1","2"]. It returns the field itself, so a later call overwrites the list
	 * an earlier caller holds.
	 */
	public ArrayList<String> Arraycheck() {
		checked.clear();
		for (int i = 0; i < check_item.size(); i++) {
			if (check_item.get(i)) {
				checked.add("" + i);
			}
		}
		return checked;
	}
	/**
	 * Works like Arraycheck but over check_item2, so the strings are grid positions.
	 */
	public ArrayList<String> booleancheck() {
		checked2.clear();
		for (int i = 0; i < check_item2.size(); i++) {
			if (check_item2.get(i)) {
				checked2.add("" + i);
				Log.i("asdwww","check   "+i);
			}
		}
		return checked2;
	}

	/**
	 * "list" must hold resource indices and "boolean" grid positions, matching Arraycheck and
	 * booleancheck.
	 */
	public static Training_select_pager create(int pageNumber,ArrayList<String> list,ArrayList<String> booleanList,boolean edit) {
		Training_select_pager fragment = new Training_select_pager();
		Bundle args = new Bundle();
		args.putInt("page", pageNumber); 
		args.putBoolean("edit",edit);
		args.putStringArrayList("list", list); 
		args.putStringArrayList("boolean", booleanList); 
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Puts no lists, so it is only usable with edit == false. With true, onCreate reads null lists
	 * and fails at checked2.size().
	 */
	public static Fragment create(int pageNumber, boolean edit) {
		Training_select_pager fragment = new Training_select_pager();
		Bundle args = new Bundle();
		args.putInt("page", pageNumber); 
		args.putBoolean("edit",edit);
		fragment.setArguments(args);
		return fragment;
	}
	private boolean editing;
	private GridViewWithHeaderAndFooter grid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The unlock flag is read here, before any view exists, so a purchase made while this
		// fragment lives is not seen until it is created again.
		pref = getActivity().getSharedPreferences("app_data",Context.MODE_PRIVATE);
		bills=pref.getBoolean("bill",false);
		mPageNumber = getArguments().getInt("page");
		editing = getArguments().getBoolean("edit");
		// In edit mode the passed lists replace the fields, and MyAdapter later reads them to mark
		// those entries as selected.
		if (editing) {
			checked = getArguments().getStringArrayList("list");
			checked2 = getArguments().getStringArrayList("boolean");
			for (int i = 0; i < checked2.size(); i++) {
				Log.i("asdwww","che   "+ checked2.get(i));
			}
		}
		// Casts the host, so any activity other than Training_My_Select throws ClassCastException
		// here.
		mySelect = (Training_My_Select) getActivity();
	}

	private SharedPreferences pref;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private View headerView;
	private FragmentManager fm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.my_select_pager, container, false);
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		grid = (GridViewWithHeaderAndFooter) rootView
				.findViewById(R.id.gridview_stretch);
		Resources res=getResources();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// Each page uses its own header, name array and image array; MyAdapter reads the two
		// arrays by matching index.
		switch (mPageNumber) {
		case 0:
			headerView = layoutInflater.inflate(R.layout.mygrid_header3, null);
			t_name = res.getStringArray(R.array.t_strech_name);
			t_img = res.obtainTypedArray(R.array.t3_list);
			break;
		case 1:
			headerView = layoutInflater.inflate(R.layout.mygrid_header4, null);
			t_name = res.getStringArray(R.array.t_aero_name);
			t_img = res.obtainTypedArray(R.array.t4_list);
			break;
		case 2:
			headerView = layoutInflater.inflate(R.layout.mygrid_header5, null);
			t_name = res.getStringArray(R.array.t_strength_name);
			t_img = res.obtainTypedArray(R.array.t5_list);
			break;
		}
				// The header spans the display width and a third of it in height, e.g. a 1080 px
				// wide display gives 1080 x 360.
				headerView.setLayoutParams(new ViewGroup.LayoutParams(width,width/3));

		grid.addHeaderView(headerView);

		adapter = new MyAdapter(getActivity());

		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				boolean free = false;
				// Maps the grid position back to a resource index through the item's 1-based
				// number, e.g. page 2 position 1 holds number 19, so index is 18.
				int index=adapter.items.get(arg2).number-1;
				Log.i("asdwww","pp    "+index);
				if (!bills){
					// Without the upgrade only the first items of each page can be selected
					switch (mPageNumber) {
					case 0:
						// The limits match how many leading items MyAdapter adds: positions 0-3 on
						// pages 0 and 1, 0-5 on page 2, the same thresholds getView uses for the
						// bill cover.
						if (3 < arg2) {
							free = false;
						} else {
							free = true;
						}
						break;
					case 1:
						if (3 < arg2) {
							free = false;
						} else {
							free = true;
						}
						break;
					case 2:
						if (5 < arg2) {
							free = false;
						} else {
							free = true;
						}
						break;
					}
					
					if (free) {
						// getView stored the checkbox as a tag of the cell; toggling it updates
						// the visible cell at once, while the two lists keep the state for cells
						// that are rebuilt later.
						CheckBox b = ((CheckBox) arg1.getTag(R.id.check));
						if (b.isChecked()) {
							b.setChecked(false);
							check_item.set(index, false);
							check_item2.set(arg2, false);
						} else {
							b.setChecked(true);
							check_item.set(index, true);
							check_item2.set(arg2, true);
						}
					} else {
						// The positive action starts the purchase through FitMAX_main.fm; both
						// buttons then let the dialog's default handling run.
						Dialog.Builder builder2 = new SimpleDialog.Builder(
								R.style.SimpleDialogLight) {
							@Override
							public void onPositiveActionClicked(
									DialogFragment fragment) {
								FitMAX_main.fm
										.InAppBuyItem_U("pro_upgrade_fitmax");
								super.onPositiveActionClicked(fragment);
							}

							@Override
							public void onNegativeActionClicked(
									DialogFragment fragment) {
								super.onNegativeActionClicked(fragment);
							}

						};

						builder2.title(getString(R.string.bill_up))
								.positiveAction(
										getString(R.string.upgrade_ok))
								.negativeAction(getString(R.string.cancle));

						DialogFragment fragment2 = DialogFragment
								.newInstance(builder2);
						fm = getFragmentManager();
						fragment2.show(fm, null);
					}
				} else {
					// With the upgrade every position toggles the same way a free one does.
					CheckBox b = ((CheckBox) arg1.getTag(R.id.check));
					if (b.isChecked()) {
						b.setChecked(false);
						check_item.set(index, false);
						check_item2.set(arg2, false);
					} else {
						b.setChecked(true);
						check_item.set(index, true);
						check_item2.set(arg2, true);
					}
				}
				
			}
		});

		
		
		// The header opens Training_mymax_frag with the page's drawable in content_frame2, adding
		// it to the back stack so Back returns to this grid, and hides the activity's make button.
		headerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FragmentManager fm;
				FragmentTransaction ft;
				switch (mPageNumber) {
				case 0:
					Training_mymax_frag fr1=new Training_mymax_frag(R.drawable.mymax_one3);
					fm=getFragmentManager();
					ft=fm.beginTransaction().replace(R.id.content_frame2, fr1).addToBackStack(null).attach(fr1);
					ft.commit();
					break;
				case 1:
					Training_mymax_frag fr2=new Training_mymax_frag(R.drawable.mymax_one4);
					fm=getFragmentManager();
					ft=fm.beginTransaction().replace(R.id.content_frame2, fr2).addToBackStack(null).attach(fr2);
					ft.commit();
					break;
				case 2:
					Training_mymax_frag fr3=new Training_mymax_frag(R.drawable.mymax_one5);
					fm=getFragmentManager();
					ft=fm.beginTransaction().replace(R.id.content_frame2, fr3).addToBackStack(null).attach(fr3);
					ft.commit();
					break;
				}
				
				((Training_My_Select)getActivity()).my_training_makebtn.setVisibility(View.GONE);
			}
		}); 
		return rootView;
	}
	/**
	 * Builds its item list in the constructor from t_name and t_img, so it must be created after
	 * onCreateView has loaded them for the current page.
	 */
	private class MyAdapter extends BaseAdapter {
		public List<Item> items = new ArrayList<Item>();
		private LayoutInflater inflater;
		private int position;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			// The leading items are added first with false flags, then the loop adds every other
			// index in order. items therefore has one entry per name, and both flag lists get the
			// same count. On page 0 the grid order is 0, 1, 14, 19, 2, 3, ..., 13, 15, ...
			switch (mPageNumber) {
			case 0:
				items.add(new Item(t_name[0], 1, t_img.getDrawable(0)));
				items.add(new Item(t_name[1], 2, t_img.getDrawable(1)));
				items.add(new Item(t_name[14], 15, t_img.getDrawable(14)));
				items.add(new Item(t_name[19], 20, t_img.getDrawable(19)));
				check_item.add(false);
				check_item.add(false);
				check_item.add(false);
				check_item.add(false);
				check_item2.add(false);
				check_item2.add(false);
				check_item2.add(false);
				check_item2.add(false);
				for (int i = 0; i < t_name.length; i++) {
					if (i == 0 || i == 1 || i == 14 || i == 19) {
					} else {
						items.add(new Item(t_name[i], i + 1, t_img.getDrawable(i)));
						check_item.add(false);
						check_item2.add(false);
					}
				}
				break;
			case 1:
				items.add(new Item(t_name[0], 1, t_img.getDrawable(0)));
				items.add(new Item(t_name[1], 2, t_img.getDrawable(1)));
				items.add(new Item(t_name[2], 3, t_img.getDrawable(2)));
				items.add(new Item(t_name[3], 4, t_img.getDrawable(3)));
				check_item.add(false);
				check_item.add(false);
				check_item.add(false);
				check_item.add(false);
				check_item2.add(false);
				check_item2.add(false);
				check_item2.add(false);
				check_item2.add(false);
				for (int i = 0; i < t_name.length; i++) {
					if (i == 0 || i == 1 || i == 2 || i == 3) {
					} else {
						items.add(new Item(t_name[i], i + 1, t_img.getDrawable(i)));
						check_item.add(false);
						check_item2.add(false);
					}
				}	
				break;
			case 2:
				items.add(new Item(t_name[0], 1, t_img.getDrawable(0)));
				items.add(new Item(t_name[18], 19, t_img.getDrawable(18)));
				items.add(new Item(t_name[22], 23, t_img.getDrawable(22)));
				items.add(new Item(t_name[25], 26, t_img.getDrawable(25)));
				items.add(new Item(t_name[40], 41, t_img.getDrawable(40)));
				items.add(new Item(t_name[52], 53, t_img.getDrawable(52)));
				check_item.add(false);
				check_item.add(false);
				check_item.add(false);
				check_item.add(false);
				check_item.add(false);
				check_item.add(false);
				check_item2.add(false);
				check_item2.add(false);
				check_item2.add(false);
				check_item2.add(false);
				check_item2.add(false);
				check_item2.add(false);
				for (int i = 0; i < t_name.length; i++) {
					if (i != 0 && i != 18 && i != 22 && i != 25 && i != 40
							&& i != 52) {

						items.add(new Item(t_name[i], i + 1, t_img.getDrawable(i)));
						check_item.add(false);
						check_item2.add(false);
					}
				}
			}

			if (checked2.size() > 0) {
				for (int i = 0; i < checked2.size(); i++) {
					// Strings come from booleancheck, so each one parses to a grid position; a
					// non-numeric string throws NumberFormatException.
					int index=Integer.parseInt(checked2.get(i));
					check_item2.add(index, true);
				}
			}

			if (checked.size() > 0) {
				for (int i = 0; i < checked.size(); i++) {
					// Strings come from Arraycheck, so each one parses to a resource index.
					int index=Integer.parseInt(checked.get(i));
					check_item.add(index, true);
				}
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The id is the item's 1-based resource number, not its position.
			return items.get(i).number;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			View v = view;
			ImageView picture;
			AutofitTextView name;
			CheckBox check;
			View bill;

			// A new cell caches its child views as tags keyed by their view ids, so reused cells
			// skip findViewById; the click listener reads the checkbox through the same tag.
			if (v == null) {
				v = inflater.inflate(R.layout.gridview_item_check, viewGroup, false);
				v.setTag(R.id.picture, v.findViewById(R.id.picture));
				v.setTag(R.id.text, v.findViewById(R.id.text));
				v.setTag(R.id.check, v.findViewById(R.id.check));
				v.setTag(R.id.bill_cover, v.findViewById(R.id.bill_cover));
			}

			picture = (ImageView) v.getTag(R.id.picture);
			name = (AutofitTextView) v.getTag(R.id.text);
			check = (CheckBox) v.getTag(R.id.check);
			bill = (View) v.getTag(R.id.bill_cover);

			Item item = (Item) getItem(i);

			picture.setImageDrawable(item.drawable);
			name.setText(item.name);

			check.setOnTouchListener(null);
			// The state is taken from check_item2 each time because a recycled cell may still show
			// the previous position's checkbox.
			check.setChecked(check_item2.get(i));
			
			// The bill cover marks locked items with the same thresholds as the click handler and
			// is hidden for every item once "bill" is true.
			switch (mPageNumber) {
			case 0:
				if(!bills){
					if (3 < i) {
						bill.setVisibility(View.VISIBLE);
					} else {
						bill.setVisibility(View.GONE);
					}
				}else{
					bill.setVisibility(View.GONE);
				}
				break;
			case 1:
				if(!bills){
					if (3 < i) {
						bill.setVisibility(View.VISIBLE);
					} else {
						bill.setVisibility(View.GONE);
					}
				}else{
					bill.setVisibility(View.GONE);
				}
				break;
			case 2:
				if(!bills){
					if (5 < i) {
						bill.setVisibility(View.VISIBLE);
					} else {
						bill.setVisibility(View.GONE);
					}
				}else{
					bill.setVisibility(View.GONE);
				}
				break;
			}

			return v;
		}

		private class Item {
			final String name;
			/**
			 * 1-based resource index; subtracting 1 gives the index into t_name, t_img and
			 * check_item.
			 */
			final int number;
			final Drawable drawable;

			Item(String name, int number, Drawable img) {
				this.name = name;
				this.number = number;
				this.drawable = img;
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Releases the TypedArray. MyAdapter has already taken its drawables, and the next
		// onCreateView obtains a new one.
		t_img.recycle();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
