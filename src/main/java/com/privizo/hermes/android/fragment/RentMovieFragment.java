/*
 * Shows a confirmation dialog for renting or redeeming a movie, built from a JSON list of sales
 * schemes passed in the arguments, of which only the first scheme is shown and used. The JSON
 * string kept in mSalesSchemeListJson is parsed in onCreateDialog to fill a disabled one-row list
 * and pick the icon, and parsed again in onClick to build the payment request. Confirming sends an
 * AddOneOffPaymentTransactionTask with this fragment as callback; onWebServiceCalled then either
 * dismisses the dialog or dismisses it and opens PaymentResultFragment with the response. The
 * instance is retained across configuration changes, and onCreateDialog and onDestroyView handle
 * the retained dialog.
 */
package com.privizo.hermes.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.adapter.SalesSchemePaymentAdapter;
import com.privizo.hermes.android.fragment.MovieDetailFragment.ProductType;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.android.task.AddOneOffPaymentTransactionTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;
import com.privizo.hermes.model.SalesSchemeModel;
import com.privizo.hermes.util.JsonHelper;

import hnk.lib.tlb.ThaiLineBreakingTextView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * RentMovieFragment displays the rent confirmation page
 * 
 */
public class RentMovieFragment extends DialogFragment implements
		SalesSchemePaymentAdapter.RentMovieCallbacks, View.OnClickListener,
		WebServiceCallback {
	public static final String TAG = RentMovieFragment.class.getSimpleName();
	private static final String SALES_SCHEME_LIST = "sales_scheme_list";
	private static final String TITLE = "title";
	private static final String REMARKS = "remarks";
	/**
	 * Raw JSON array of sales schemes from the arguments; only the string is kept, so each use
	 * parses it again.
	 */
	private String mSalesSchemeListJson;

	/**
	 * Get a new instance of the Rent Movie Fragment
	 * 
	 * @param salesSchemeList
	 *            The list of sales scheme
	 * @param title
	 *            The title of the dialog
	 * @param remarks
	 *            The remarks text
	 * @return An instance of RentMovieFragment
	 */
	public static RentMovieFragment newInstance(String salesSchemeList,
			String title, String remarks) {
		// All three values go into the arguments bundle so they are still there when the framework
		// recreates the fragment.
		RentMovieFragment f = new RentMovieFragment();
		Bundle bundle = new Bundle();
		bundle.putString(SALES_SCHEME_LIST, salesSchemeList);
		bundle.putString(TITLE, title);
		bundle.putString(REMARKS, remarks);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		Log.i(TAG, TAG + " onAttach called");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreate called");
		super.onCreate(savedInstanceState);

		// Keep the fragment state
		setRetainInstance(true);

		// Read once here; with the instance retained, onCreate does not run again on rotation and
		// the field keeps its value.
		mSalesSchemeListJson = getArguments().getString(SALES_SCHEME_LIST);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreateDialog called");

		// Build the view
		View view = View.inflate(getActivity(), R.layout.fragment_rent_movie,
				null);
		Gson gson = WebServicesManager.getGson();
		Type t = new TypeToken<List<SalesSchemeModel>>() {
		}.getType();
		// The JSON must hold at least one scheme: subList(0, 1) throws on an empty list.
		List<SalesSchemeModel> list = gson.fromJson(mSalesSchemeListJson, t);
		List<SalesSchemeModel> firstSchemeList = list.subList(0, 1);
		ListView listView = (ListView) view.findViewById(R.id.resolution_list);
		// Disabled so the single row can't be picked; a selection would reach
		// onSalesSchemeSelected and just dismiss the dialog.
		listView.setEnabled(false);
		listView.setAdapter(new SalesSchemePaymentAdapter(getActivity(), firstSchemeList,
				this));
		CommonUtil.setListViewHeightByChildren(getActivity(), listView);

		// Set remarks text
		ThaiLineBreakingTextView remarks = (ThaiLineBreakingTextView) view
				.findViewById(R.id.remarks);
		remarks.setText2(getArguments().getString(REMARKS));

		// Set the icon
		int resId = R.drawable.ic_launcher_android_icon_rent_b;
		SalesSchemeModel salesScheme = firstSchemeList.get(0);
		// Case-insensitive match on the product type name: "free_rental"-style matches of
		// FREE_RENTAL get the redemption icon, every other type keeps the rent icon.
		if (ProductType.FREE_RENTAL.getTypeName().equalsIgnoreCase(
				salesScheme.getProductType())) {
			resId = R.drawable.ic_launcher_android_icon_redemption_b;
		}

		CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(
				getActivity())
				.setCustomView(view, getActivity())
				.setDividerColor(
						getResources().getColor(android.R.color.transparent))
				.setPositiveButtonBackgroundResource(R.drawable.button_default)
				.setPositiveButtonText(th.co.movieplus.R.string.confirm)
				.setPositiveButtonListener(this)
				.setNegativeButtonBackgroundResource(R.drawable.button_grey)
				.setNegativeButtonText(th.co.movieplus.R.string.cancel)
				.setNegativeButtonListener(this)
				.setButtonsTextColor(
						getResources()
								.getColor(th.co.movieplus.R.color.black))
				.setBackgroundColor(getResources().getColor(R.color.grey))
				.setTitleTextColor(
						getResources()
								.getColor(th.co.movieplus.R.color.black))
				.setTitleBackgroundColor(getResources().getColor(R.color.grey))
				.setTitle(getArguments().getString(TITLE)).setIcon(resId);

		// A retained fragment already has a dialog after a configuration change and returns it;
		// otherwise the builder creates and shows a new one.
		return getDialog() != null ? getDialog() : builder.show();
	}

	@Override
	public void onResume() {
		Log.i(TAG, TAG + " onResume called");
		super.onResume();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Log.i(TAG, TAG + " onDismiss called");
		super.onDismiss(dialog);
	}

	@Override
	public void onPause() {
		Log.i(TAG, TAG + " onPause called");
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		Log.i(TAG, TAG + " onDestroyView called");
		// Clearing the dismiss message keeps the retained dialog from being dismissed when its
		// view is torn down during a configuration change.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Log.i(TAG, TAG + " onDetach called");
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSalesSchemeSelected(long id) {
		this.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case th.co.movieplus.R.id.positive_button:
			// Disabling confirm stops a second tap from sending a second payment transaction while
			// the first is running.
			if (getDialog() != null) {
				getDialog().findViewById(th.co.movieplus.R.id.positive_button)
						.setEnabled(false);
			}
			long memberId = CommonUtil
					.getMemberId((MoviePlusApplication) getActivity()
							.getApplication());

			String locale = ((MoviePlusApplication) getActivity()
					.getApplication()).getAppLocale();
			String installationSource = ((MoviePlusApplication) getActivity()
					.getApplication()).getInstallationSource().toString();

			Gson gson = WebServicesManager.getGson();
			Type t = new TypeToken<List<SalesSchemeModel>>() {
			}.getType();
			// Parsed again from the stored JSON; the first scheme is the same one shown in the
			// dialog.
			List<SalesSchemeModel> list = gson.fromJson(mSalesSchemeListJson, t);
			SalesSchemeModel salesScheme = list.subList(0, 1).get(0);
			// The scheme's product type is matched case-insensitively against each ProductType
			// name; only TVOD and FREE_RENTAL send a request, any other type sends nothing and
			// leaves the confirm button disabled.
			for (ProductType type : ProductType.values()) {
				if (type.getTypeName().equalsIgnoreCase(
						salesScheme.getProductType())) {
					switch (type) {
					// TVOD identifies the purchase by the flattened movie sales scheme id, with
					// the discounted credit as the amount.
					case TVOD:
						// Add one off payment transaction for TVOD
						new AddOneOffPaymentTransactionTask(this)
								.execute(JsonHelper
										.toJsonObjectForAddOneOffPaymentTransaction(
												memberId, 0L,
												salesScheme.getDiscountedCredit(),
												1L,
												2L,
												1L,
												salesScheme
														.getFlattenedMovieSalesSchemeId(),
												locale, installationSource));
						break;
					// Free rental uses the overload that takes product id, redemption id and
					// redemption code in place of the scheme id.
					case FREE_RENTAL:
						// Add one off payment transaction for Free Rental
						new AddOneOffPaymentTransactionTask(this)
								.execute(JsonHelper
										.toJsonObjectForAddOneOffPaymentTransaction(
												memberId, 0L,
												salesScheme.getDiscountedCredit(),
												1L, 2L, 1L,
												salesScheme.getProductId(),
												salesScheme.getRedemptionId(),
												salesScheme.getRedemptionCode(),
												locale, installationSource));
						break;
					default:
						break;
					}
				}
			}
			break;
		case th.co.movieplus.R.id.negative_button:
			this.dismiss();
			break;
		}
	}

	@Override
	public void onWebServiceCalled(Class<?> c, String response) {
		// The response can arrive after the fragment has been detached; getFragmentManager and
		// getResources need it attached.
		if (isAdded()) {
			// A response the helper rejects only closes the dialog, with no result page.
			if (!CommonUtil.shouldProcessWebServiceResponse(response)) {
				this.dismiss();
			} else {
				// Dismiss rent movie dialog fragment
				DialogFragment fragment = (DialogFragment) getFragmentManager()
						.findFragmentByTag(TAG);
				fragment.dismiss();

				// Open payment result page
				PaymentResultFragment.newInstance(response,
						getResources().getString(R.string.transaction_record))
						.show(getFragmentManager(), PaymentResultFragment.TAG);
			}
		}
	}
}
