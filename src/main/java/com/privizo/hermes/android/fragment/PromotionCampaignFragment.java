/*
 * Shows a grid of promotion campaigns or SVOD plans, chosen by a type id stored in the arguments,
 * and opens a detail screen when a cell is tapped. The type id decides the action bar icon and
 * title, which web request getMovieListByType sends, and which adapter fills the grid. Every
 * response comes back through onWebServiceCalled, which parses it, builds the grid and keeps the
 * raw JSON in mJson. onResume later replays that JSON through the same method, so the grid is
 * rebuilt without a new request. A static flag set by startBuyingTopUpActivity makes the next
 * onResume fetch fresh data instead.
 */
package com.privizo.hermes.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.adapter.PromotionCampaignAdapter;
import com.privizo.hermes.android.adapter.SvodPlanAdapter;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.android.task.GetMenuTask;
import com.privizo.hermes.android.task.GetPromotionCampaignListTask;
import com.privizo.hermes.android.task.GetSvodListTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.PromotionCampaignModel;
import com.privizo.hermes.model.promotioncampaign.GetPromotionCampaignModel;
import com.privizo.hermes.model.svod.GetSvodListModel;
import com.privizo.hermes.model.svod.SvodListModel;
import com.privizo.hermes.payment.BuyingTopUpActivity;
import com.privizo.hermes.util.JsonHelper;

import java.util.List;

public class PromotionCampaignFragment extends BaseFragment implements
		WebServiceCallback {
	public static final String TAG = PromotionCampaignFragment.class
			.getSimpleName();
	/**
	 * The running request, kept so that a newer fetch or onDestroyView can cancel it.
	 */
	private AsyncTask<JsonObject, Void, BaseModel> mTask;
	/**
	 * The last accepted response. When it is non-null, onCreateView skips the request and onResume
	 * rebuilds the grid from it. It is also written to the saved instance state.
	 */
	private String mJson;
	private GridView mGridView;
	/**
	 * The first visible grid cell. It is captured on pause, on a cell tap and on save, and applied
	 * with setSelection after each rebuild.
	 */
	private int mCurrentPosition = 0;
	/**
	 * Static, so one value is shared by all instances. It is written and read only through
	 * setSelectedSvodFragment and getSelectedSvodFragment.
	 */
	private static SvodFragment svodFragment;
	private static final String CURRENT_POSITION = "current_position";
	private static final String MODEL_LIST = "model_list";
	private static final String MODEL_TYPE = "model_type";
	private static final String IS_IN_PAYMENT_FRAGMENT = "is_in_payment_fragment";
	/**
	 * Shared by all instances. startBuyingTopUpActivity sets it; onResume clears it when acting on
	 * it, and onDestroyView and an SVOD cell tap also clear it.
	 */
	public static boolean sIsInPaymentFragment = false;

	/**
	 * Maps the numeric ids 0, 1 and 2 to grid kinds. Only CAMPAIGN and SVOD have branches in this
	 * class, so MOVIE leaves the title empty and sends no request.
	 */
	public static enum Type {
		MOVIE(0), CAMPAIGN(1), SVOD(2);

		private long id;
		/**
		 * Filled once in the static block, keyed by each constant's id, so lookup by number needs
		 * no loop.
		 */
		private static LongSparseArray<Type> map = new LongSparseArray<Type>();

		static {
			for (Type type : Type.values()) {
				map.put(type.id, type);
			}
		}

		private Type(long type) {
			this.id = type;
		}

		public int getTypeId() {
			return ((int) this.id);
		}

		/**
		 * Overloads the generated valueOf(String) with a lookup by number; for example valueOf(2)
		 * returns SVOD. An id not in the map returns null, so callers must pass 0, 1 or 2.
		 */
		public static Type valueOf(long type) {
			return map.get(type);
		}
	}

	public static PromotionCampaignFragment newInstance(int typeId) {
		PromotionCampaignFragment fragment = new PromotionCampaignFragment();

		Bundle args = new Bundle();
		// Every lifecycle method reads this value back, so typeId must be one of the Type ids.
		args.putInt(MODEL_TYPE, typeId);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, TAG + " onAttach");

		// MOVIE falls through to default and leaves the action bar as it was.
		switch (Type.valueOf(getArguments().getInt(MODEL_TYPE))) {
		case CAMPAIGN:
			getMainActivity().setActionBarIconAndTitle(
					R.drawable.ic_promotion_green,
					getResources().getString(R.string.promotion_campaign));
			break;
		case SVOD:
			getMainActivity().setActionBarIconAndTitle(
					R.drawable.ic_svod_green,
					getResources().getString(R.string.svod_zone));
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, TAG + " onCreate");

		getMainActivity().resetActionBarListPosition();

		// On recreation the restored JSON stops onCreateView from fetching again, and onResume
		// redraws from it at the saved scroll position.
		if (savedInstanceState != null) {
			mJson = savedInstanceState.getString(MODEL_LIST);
			sIsInPaymentFragment = savedInstanceState
					.getBoolean(IS_IN_PAYMENT_FRAGMENT);
			mCurrentPosition = savedInstanceState.getInt(CURRENT_POSITION);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, TAG + " onActivityCreated");

		// Without this, onCreateOptionsMenu would not be called and the search item would stay
		// visible.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreateView");

		View view = inflater.inflate(R.layout.grid_view_large, container, false);
		mGridView = (GridView) view.findViewById(R.id.grid_view);

		// The fetch runs only when there is no cached response; otherwise onResume rebuilds the
		// grid.
		if (mJson == null) {
			showLoadingDialog();
			getMovieListByType(Type.valueOf(getArguments().getInt(MODEL_TYPE)));
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, TAG + " onResume");

		// The title and icon are set again on every resume, because a detail screen shown in the
		// same container may have changed them. If resId stays 0, the current icon is kept.
		String title = "";
		int resId = 0;
		switch (Type.valueOf(getArguments().getInt(MODEL_TYPE))) {
		case CAMPAIGN:
			title = getResources().getString(R.string.promotion_campaign);
			resId = R.drawable.ic_promotion_green;
			break;
		case SVOD:
			title = getResources().getString(R.string.svod_zone);
			resId = R.drawable.ic_svod_green;
			break;
		default:
			break;
		}

		if (resId != 0) {
			setActionBarIcon(resId);
		}
		setActionBarTitle(title);

		// The payment flag takes priority over the cached JSON. It is cleared first, so that only
		// this one resume triggers a new request.
		if (sIsInPaymentFragment) {
			sIsInPaymentFragment = false;
			showLoadingDialog();
			getMovieListByType(Type.valueOf(getArguments().getInt(MODEL_TYPE)));
		} else if (mJson != null) {
			switch (Type.valueOf(getArguments().getInt(MODEL_TYPE))) {
			case CAMPAIGN:
				onWebServiceCalled(GetPromotionCampaignListTask.class, mJson);
				break;
			case SVOD:
				onWebServiceCalled(GetSvodListTask.class, mJson);
				break;
			default:
				break;

			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// The scroll position is recorded here so that the rebuild in onResume returns to the same
		// cell.
		hideLoadingDialog();

		if (mGridView != null) {
			mCurrentPosition = mGridView.getFirstVisiblePosition();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(TAG, TAG + " onDestroyView");
		// Clearing the flag and cancelling the request (with interrupt) stops a later callback
		// from working on a view that no longer exists.
		sIsInPaymentFragment = false;
		if (mTask != null) {
			mTask.cancel(true);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Log.i(TAG, TAG + " onCreateOptionsMenu");
		// The search item is hidden only when the menu already contains it.
		if (menu.findItem(R.id.search) != null) {
			menu.findItem(R.id.search).setVisible(false);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(TAG, TAG + " onSaveInstanceState");

		// The position and the JSON are saved only when present; the payment flag is always saved.
		if (mGridView != null) {
			outState.putInt(CURRENT_POSITION, mGridView.getFirstVisiblePosition());
		}

		if (mJson != null) {
			outState.putString(MODEL_LIST, mJson);
		}
		outState.putBoolean(IS_IN_PAYMENT_FRAGMENT, sIsInPaymentFragment);
	}

	public static boolean getIsInPaymentFragment() {
		return sIsInPaymentFragment;
	}

	/**
	 * Both request types start from a platform JSON object built from the installation source,
	 * with the app locale added. SVOD also sends member_id, but only when getMemberId returns a
	 * value above 0.
	 */
	@SuppressWarnings("unchecked")
	private void getMovieListByType(Type type) {
		// Only the newest request may answer; an earlier one would reach a destroyed view.
		if (mTask != null) {
			mTask.cancel(true);
		}
		switch (type) {
		case CAMPAIGN:
			JsonObject jsonObject = JsonHelper
					.toJsonObjectByPlatform(((HermesApplication) getActivity()
							.getApplication()).getInstallationSource()
							.toString());
			jsonObject.addProperty("locale",
					((MoviePlusApplication) getActivity().getApplication())
							.getAppLocale());
			mTask = new GetPromotionCampaignListTask(this)
					.execute(jsonObject);
			break;
		case SVOD:
			long memberId = CommonUtil
					.getMemberId((HermesApplication) getActivity()
							.getApplication());
			JsonObject json = JsonHelper
					.toJsonObjectByPlatform(((HermesApplication) getActivity()
							.getApplication()).getInstallationSource()
							.toString());
			json.addProperty("locale",
					((MoviePlusApplication) getActivity().getApplication())
							.getAppLocale());
			if (memberId > 0) {
				json.addProperty("member_id", memberId);
			}
			mTask = new GetSvodListTask(this).execute(json);
			break;
		default:
			break;
		}
	}

	@Override
	public void onWebServiceCalled(Class<?> callbackClass, final String json) {
		// GetMenuTask callbacks leave the loading dialog up; every other callback hides it.
		if (callbackClass != GetMenuTask.class) {
			hideLoadingDialog();
		}

		// A rejected response shows an empty screen and leaves the grid untouched: campaign
		// requests get the promotion version, everything else the general one.
		if (!CommonUtil.shouldProcessWebServiceResponse(getView(), json)) {
			if (callbackClass == GetPromotionCampaignListTask.class) {
				showPromotionNoRecordFragment(getFragmentManager(),
						th.co.movieplus.R.id.container);
			} else {
				showNoRecordFragment(getFragmentManager(), th.co.movieplus.R.id.container);
			}
			return;
		}

		mJson = json; // Hold json value for onPause/onResume usage
		// The grid is looked up again from the current view, because the response can arrive after
		// the view was recreated.
		mGridView = (GridView) getView().findViewById(R.id.grid_view);

		if (callbackClass == GetPromotionCampaignListTask.class) {
			final GetPromotionCampaignModel model = WebServicesManager.getGson()
					.fromJson(json, GetPromotionCampaignModel.class);
			List<PromotionCampaignModel> list = model
					.getPromotionCampaignList();

			// An empty list also shows the empty screen, and the early return skips setSelection.
			if (list.isEmpty()) {
				showPromotionNoRecordFragment(getFragmentManager(),
						th.co.movieplus.R.id.container);
				return;
			} else {
				mGridView.setAdapter(new PromotionCampaignAdapter(
						getActivity(), getArguments()
								.getInt(PromotionCampaignFragment.MODEL_TYPE),
								list));
				// A tap passes the whole response as JSON, along with the position and row id, so
				// the detail screen has the full list. The back stack entry lets Back return here,
				// where onResume redraws from mJson.
				mGridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> adapterView,
									View view, int position, long id) {
								mCurrentPosition = mGridView
										.getFirstVisiblePosition();
								getActivity()
										.getSupportFragmentManager()
										.beginTransaction()
										.replace(
												th.co.movieplus.R.id.container,
												PromotionCampaignDetailFragment
												.newInstance(
														id,
														WebServicesManager
														.getGson()
														.toJson(model),
														position),
														PromotionCampaignDetailFragment.TAG)
														.addToBackStack(
																PromotionCampaignDetailFragment.TAG)
																.commit();
							}
						});
			}
		} else if (callbackClass == GetSvodListTask.class) {
			final GetSvodListModel model = WebServicesManager.getGson()
					.fromJson(json, GetSvodListModel.class);

			// The SVOD response carries a menu list as well as the plan list; only the plan list
			// fills the grid.
			model.getMenuList();
			List<SvodListModel> list = model.getSvodList();
			if (list.isEmpty()) {
				showNoRecordFragment(getFragmentManager(), th.co.movieplus.R.id.container);
				return;
			} else {
				mGridView.setAdapter(new SvodPlanAdapter(getActivity(),
						getArguments().getInt(
								PromotionCampaignFragment.MODEL_TYPE), list));
				mGridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> adapterView,
									View view, int position, long id) {
								// Before the SVOD screen replaces this one, the action bar is put
								// into list navigation with null callbacks. The screen is built
								// from the re-serialized model and the tapped position.
								sIsInPaymentFragment = false;
								mCurrentPosition = mGridView
										.getFirstVisiblePosition();

								ActionBar actionBar = getMainActivity()
										.getSupportActionBar();
								if (actionBar != null) {
									getNavigationModeCallback()
											.setNavigationMode(
													ActionBar.NAVIGATION_MODE_LIST);
									actionBar.setListNavigationCallbacks(null,
											null);
								}
								SvodFragment fragment = SvodFragment
										.newInstance(
												WebServicesManager.getGson()
												.toJson(model,
												GetSvodListModel.class),
												position);
								getActivity()
								.getSupportFragmentManager()
								.beginTransaction()
								.replace(th.co.movieplus.R.id.container, fragment,
										SvodFragment.TAG)
										.addToBackStack(SvodFragment.TAG)
										.commit();
							}
						});
			}
		}
		// Restores the scroll position. For example, if cell 6 was first visible when the user
		// left, the rebuilt grid opens at cell 6.
		mGridView.setSelection(mCurrentPosition);
	}

	/**
	 * Sets the shared flag before launching the payment activity, so that the grid's next onResume
	 * fetches fresh data. The keys put here are the extras the payment activity is given.
	 */
	public static void startBuyingTopUpActivity(Context context, String title,
			String action, final long orderId, final String creditInDebt,
			final long salesSchemeId, long productId) {
		// The flag is set before startActivity, so it is already true when this fragment pauses
		// and saves its state.
		sIsInPaymentFragment = true;

		Intent intent = new Intent(context, BuyingTopUpActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(BuyingTopUpActivity.TITLE, title);
		bundle.putString("action", action);
		bundle.putLong("order_id", orderId);
		bundle.putString("credit_in_debt", creditInDebt);
		bundle.putLong("sales_scheme_id", salesSchemeId);
		bundle.putLong("product_id", productId);

		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void setSelectedSvodFragment(SvodFragment fragment) {
		svodFragment = fragment;
	}

	public static SvodFragment getSelectedSvodFragment() {
		return svodFragment;
	}
}
