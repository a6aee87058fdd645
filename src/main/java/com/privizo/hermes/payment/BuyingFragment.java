/*
 * Runs a payment through a WebView: it first authenticates the member with a web service, then
 * posts the member id and returned key to a payment page and watches where that page navigates.
 * onResume reads the arguments into a BuyCreditModel and starts InsertAppAuthTask; the task
 * reports back to onWebServiceCalled, which builds the form body and calls setWebView. The
 * WebViewClient installed there compares each URL with the session-expired and payment-return
 * addresses for the current server mode, shows a dialog and finishes the activity.
 */
package com.privizo.hermes.payment;

import android.app.Activity;
import android.app.FragmentManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.fragment.MessageDialogFragment;
import com.privizo.hermes.android.fragment.PaymentResultDialogFragment;
import com.privizo.hermes.android.task.InsertAppAuthTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.member.InsertAppAuthModel;
import com.privizo.hermes.model.member.SignInFacebookModel;
import com.privizo.hermes.util.JsonHelper;

import org.apache.http.util.EncodingUtils;

import th.co.movieplus.R;

public class BuyingFragment extends Fragment implements WebServiceCallback {
	public static final String TAG = BuyingFragment.class.getSimpleName();
	/**
	 * Compared case-insensitively with the status query parameter of the return URL, so "true"
	 * also counts as success.
	 */
	public static final String STATUS_OK = "TRUE";

	public static final String ACTION = "action";
	private static final String KEY = "key";
	private static final String MEMBER_ID = "member_id";
	private static final String PLATFORM = "platform";
	private static final String RETCODE = "retcode";
	private static final String TYPE = "type";
	public static final String ORDER_ID = "order_id";
	public static final String STATUS = "status";
	public static final String DATE = "date";
	public static final String AMOUNT = "amount";
	public static final String CURRENCY = "currency";
	public static final String CREDIT_PACKAGE = "CREDIT_PACKAGE";
	public static final String SVOD = "SVOD";
	public static final String SALES_SCHEME_ID = "sales_scheme_id";
	public static final String CREDIT_IN_DEBT = "credit_in_debt";
	public static final String PRODUCT_ID = "product_id";
	
	private final String REDIRECTPARAMETER="status=1";
	private final String ERROR_APPAUTHEXPIRED="/Error/AppauthExpired";
	private final String PAYMENT_RETURN="/Credit/PaysbuyMobileReturn";
	
	private View mRootView;
	private WebView mWebView;
	/**
	 * First holds the page the form is posted to, chosen per server mode in getBundleDetail, then
	 * is overwritten with each URL the WebViewClient intercepts.
	 */
	private String mLastUrl;
	private InsertAppAuthModel mInsertAppAuthModel;
	private Activity mActivity;
	private BuyCreditModel mModel = null;
	private Handler handler = new Handler();
	/**
	 * Reads the fragment arguments, so setArguments must have been called; with null arguments the
	 * bundle lookups throw. Called from onResume, so mModel is rebuilt on every resume.
	 */
	public void getBundleDetail()
	{
		Bundle bundle=getArguments();
		mLastUrl=getResources().getString(R.string.web_view_appauth);
		if(WebServicesManager.getServer() == WebServicesManager.Mode.UAT)
			mLastUrl=getResources().getString(R.string.web_view_appauth_uat);
		
		String platform = ((HermesApplication) getActivity().getApplication()).getInstallationSource().toString();
		// A member id of 0 is sent as -1; any other value, say 42, passes through unchanged.
		long memberId = CommonUtil.getMemberId((HermesApplication) getActivity().getApplication()) == 0 ? -1 :CommonUtil.getMemberId((HermesApplication) getActivity().getApplication());
		// The order id is read by a literal key equal to ORDER_ID; absent long keys read as 0 and
		// absent string keys as null.
		mModel = new BuyCreditModel(bundle.getString(ACTION),memberId,platform,bundle.getLong("order_id"),bundle.getString(CREDIT_IN_DEBT),bundle.getLong(SALES_SCHEME_ID),bundle.getLong(PRODUCT_ID));
	}
	//action,member_id,platform,order_id,credit_in_debt,sales_scheme_id,product_id
	private class BuyCreditModel
	{
		private String action;
		private long memberId;
		private String platform;
		private long orderId;
		private String creditInDebt;
		private long salesSchemeId;
		private long productId;
		/**
		 * Plain holder for the values sent to the auth service; the enclosing fragment reads its
		 * private fields directly.
		 */
		public BuyCreditModel(String action, long memberId, String platform,
				long orderId, String creditInDebt, long salesSchemeId,
				long productId) {
			this.action = action;
			this.memberId = memberId;
			this.platform = platform;
			this.orderId = orderId;
			this.creditInDebt = creditInDebt;
			this.salesSchemeId = salesSchemeId;
			this.productId = productId;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreateView");
		mRootView = inflater.inflate(R.layout.fragment_buycredit, container, false);
		mActivity = getActivity();
		return mRootView;
	}
	/**
	 * Packs only the order details into arguments; member id and platform are not passed because
	 * getBundleDetail derives them from the application when the fragment resumes.
	 */
	public static Fragment newInstance(String action, long orderId, String creditInDebt, long salesSchemeId, long productId) {
		BuyingFragment f = new BuyingFragment();
		Bundle b = new Bundle();
		b.putString(ACTION, action);
		b.putLong(ORDER_ID, orderId);
		b.putString(CREDIT_IN_DEBT, creditInDebt);
		b.putLong(SALES_SCHEME_ID, salesSchemeId);
		b.putLong(PRODUCT_ID, productId);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onResume() {
		super.onResume();
		setUpActionBar();
		// Must run before the request so mModel holds this resume's values; since this runs on
		// every resume, returning to the fragment starts a new auth request and a new post.
		getBundleDetail();
		//insertAppAuth
		JsonObject jsonObj = JsonHelper.toJsonObjectForInsertAppAuth(mModel.memberId, mModel.action, mModel.platform);
		new InsertAppAuthTask(this).execute(jsonObj);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mWebView = (WebView) mRootView.findViewById(R.id.webView);
		// Restores the WebView's page state after recreation; onResume still posts the form
		// afterwards.
		if (savedInstanceState != null)
			mWebView.restoreState(savedInstanceState);
	}

	@Override
	public void onWebServiceCalled(Class<?> taskClass, String jsonContent) {
		// In this branch the JSON content itself becomes the POST body, without the member_id/key
		// form built below.
		if (taskClass == SignInFacebookModel.class) {
			setWebView(jsonContent);
		} else if(taskClass == InsertAppAuthTask.class){
			if (jsonContent != null) {
				mInsertAppAuthModel = WebServicesManager.getGson().fromJson(jsonContent, InsertAppAuthModel.class);
				if (mInsertAppAuthModel != null)
				{
					try {
						String key=mInsertAppAuthModel.getKey();
						
						if(mModel!=null)
						{
							// Form-encoded body, e.g. member id 42 and key abc give
							// member_id=42&key=abc.
							String params="member_id="+mModel.memberId+"&key="+key;
							setWebView(params);
						}
					} catch (Exception e) {
						Log.e(TAG,"mobile web webview throw exception!!");
						// On failure nothing is loaded; the message is only stored in
						// PaymentFragment's static sErrorMsg field.
						PaymentFragment.sErrorMsg="Server Error: Cannot get to the required link";	
					}
				}
			}
		}
	}
	
	private void setWebView(String params)
	{
		// Looked up again from mRootView, so the view must already be inflated when the callback
		// arrives.
		mWebView = (WebView) mRootView.findViewById(R.id.webView);
		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSavePassword(false);
		// Initial scale 1 together with overview mode and a wide viewport fits the whole page
		// width on screen.
		mWebView.setInitialScale(1);
		
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		
		mWebView.setWebChromeClient(new WebChromeClient());
		
		Log.i(TAG,"WebView URL: "+mLastUrl);
		// POST, not GET, so member id and key travel in the request body to mLastUrl.
		mWebView.postUrl(mLastUrl,
				EncodingUtils.getBytes(params, "BASE64"));

		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean  shouldOverrideUrlLoading(WebView view, String url) {
				boolean handled = false;
				try{
					mLastUrl = url;
					Log.i(TAG,"lastURL: "+mLastUrl);
					// Both target addresses are rebuilt on each navigation from the payment base
					// string for the current server mode, UAT or the default.
					String urlEppErrorReturn=mActivity.getResources().getString(R.string.webView_payment)+ERROR_APPAUTHEXPIRED;
					String paymentReturn = mActivity.getResources().getString(R.string.webView_payment)+PAYMENT_RETURN;
					if(WebServicesManager.getServer() == WebServicesManager.Mode.UAT)
					{
						urlEppErrorReturn = mActivity.getResources().getString(R.string.web_view_payment_uat)+ERROR_APPAUTHEXPIRED;
						paymentReturn = mActivity.getResources().getString(R.string.web_view_payment_uat) + PAYMENT_RETURN;
					}
					Log.d(TAG, "paymentReturn url="+ paymentReturn);
					// Exact, case-insensitive match; the dialog's button finishes the host
					// activity.
					if (mLastUrl.equalsIgnoreCase(urlEppErrorReturn)) {
						FragmentManager fm = mActivity.getFragmentManager();
						MessageDialogFragment.newInstance("", mActivity.getResources().getString(R.string.session_timeout))
						.setButtonListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mActivity.finish();									
							}
						}).show(fm, MessageDialogFragment.TAG);

					} else if(mLastUrl.startsWith(paymentReturn)){
							// A prefix match lets the query string vary, e.g. the return address
							// followed by ?status=TRUE&order_id=7 lands here with status TRUE and
							// order id 7.
							Uri uri = Uri.parse(mLastUrl);
							String status = uri.getQueryParameter(STATUS);
							
							// define fields
							String title = mActivity.getResources().getString(R.string.payment_notification);
							String msg = "";
							String order_id = null,date = null,amount = null,currency = null;
							// A missing status counts as failure; on failure the order fields stay
							// null and the dialog receives nulls for them.
							if(status != null && status.equalsIgnoreCase(STATUS_OK))
							{
								msg = mActivity.getResources().getString(R.string.payment_ok);;
								order_id = uri.getQueryParameter(ORDER_ID);
								date = uri.getQueryParameter(DATE);
								amount = uri.getQueryParameter(AMOUNT);
								currency = uri.getQueryParameter(CURRENCY);
								Log.d(TAG, "status=" + status + " order_id=" + order_id + " date=" + date + " amount="+ amount + " currency=" + currency);

							}
							else{
								msg = mActivity.getResources().getString(R.string.payment_fail);
							}
							FragmentManager fm = mActivity.getFragmentManager();
							PaymentResultDialogFragment paymentFinishForCredits = PaymentResultDialogFragment.newInstance(title, msg, date, order_id, amount, currency);
							paymentFinishForCredits.setButtonListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Cookies are cleared only from this dialog's button, before
									// the activity finishes.
									CookieManager.getInstance().removeAllCookie();
									mActivity.finish();									
								}
							}).show(fm, PaymentResultDialogFragment.TAG);
							handled = true;
						}
				}catch(Exception e){
					// Any exception is logged and the current value of handled is returned, so a
					// failure before the return-URL branch completes yields false.
					Log.e(TAG,"setWebViewClient error"+e.toString());
				}
				return handled;
			}
		});
		
	}
	/**
	 * Does nothing; onResume still calls it first.
	 */
	private void setUpActionBar() {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
