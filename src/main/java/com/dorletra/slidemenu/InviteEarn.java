/*
 * Fragment that fetches the user's invite messages from the server and lets the user share a
 * listed message or a typed one through the system share chooser. onCreateView wires two help
 * dialogs and the list and button listeners. While count is 0 and a connection exists, it starts
 * ProcessInvite, which posts an encrypted request and parses every inv_description element from
 * the decrypted XML reply. onPostExecute appends those texts to list_InviteMsg and sends message 1
 * to handler, which builds an InviteListAdaptor over that list; onResume sends the same message.
 * Both share paths store the chosen text in invite_msg before calling shareIt, which reads it.
 */
package com.dorletra.slidemenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.adapter.InviteListAdaptor;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class InviteEarn extends Fragment {

	Context context;
	EditText et_inviteMsg;
	ConnectionDetector cd;

	Button btn_invite;
	ListView list_invite;
	ImageView img_tut, facing_plbm, custom_whatsapp;

	/**
	 * Gates the server fetch in onCreateView: the fetch runs only while this is 0.
	 */
	int count = 0;

	/**
	 * Text handed to shareIt; set by a list tap or by the invite button just before each share.
	 */
	String invite_msg;
	AppPreferance appPreferance;
	int i = 1;

	/**
	 * Backing list shared by onPostExecute, which fills it, and createAdapter, which displays it;
	 * list positions map directly to rows.
	 */
	List<String> list_InviteMsg = new ArrayList<String>();
	boolean _areLecturesLoaded = false;

	// Empty constructor
	public InviteEarn() {

	}

	/**
	 * Returns new instance of this fragment.
	 */
	public static Fragment newInstance() {
		Fragment fragment = new InviteEarn();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActivity() is usable here because onCreate runs after the fragment is attached; the
		// screen is logged under the class's fully qualified name.
		HelperMethod.SetGoogleTracking(
				((ChampApplication) getActivity().getApplication())
						.getDefaultTracker(), getClass().getName());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Keeps the keyboard closed when the screen opens, so the custom message field does not
		// raise it straight away.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View view = inflater.inflate(R.layout.invite_earn, container, false);

		cd = new ConnectionDetector(getActivity().getApplicationContext());
		// The view can be rebuilt on the same fragment instance; clearing here keeps a new fetch
		// from appending to the previous fetch's items.
		list_InviteMsg.clear();
		appPreferance = new AppPreferance(getActivity());
		img_tut = (ImageView) view.findViewById(R.id.img_tutorial);
		img_tut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Not cancelable, so only the Ok button closes this help text.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage(
								"To Join Your Friends In your Network Please chose any message And then Select Any social Media Icon and Share the Link With Him.As He Clicks on Your Given link then He will automatically Joins in your Network."
										+ "\nYou can Also Give him Your Direct Referral ID for Joining."
										+ "\nEg. : http://invite.example/12345 Here 12345 is Your Refer ID.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int id) {
										dialog.cancel();
									}
								});

				final AlertDialog dialog = builder.create();
				dialog.setTitle("How to Invite?");
				dialog.show();
			}
		});

		facing_plbm = (ImageView) view.findViewById(R.id.invite_help);
		facing_plbm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ImageView img_details = new ImageView(getActivity());
				img_details.setImageResource(R.drawable.invite_note);
				new AlertDialog.Builder(getActivity(),
						AlertDialog.THEME_HOLO_LIGHT)
						.setMessage("Invite & Earn")

						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int id) {
										dialog.cancel();
									}
								}).setView(img_details).create().show();
			}
		});

		et_inviteMsg = (EditText) view.findViewById(R.id.et_inviteMsg);
		btn_invite = (Button) view.findViewById(R.id.btn_invite);

		// The ListView uses the platform id android.R.id.list rather than an app id.
		list_invite = (ListView) view.findViewById(android.R.id.list);
		list_invite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {

				// position indexes list_InviteMsg directly, the same list the adapter shows.
				invite_msg = list_InviteMsg.get(position).toString().trim();
				Toast.makeText(
						getActivity(),
						"Ask your Friend to Open the Installed App for atleast 1 minute and Open link using Google Chrome/Google Play Store.",
						Toast.LENGTH_LONG).show();
				shareIt();
			}
		});

		btn_invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Trimmed before the empty check, so a message of only spaces is rejected.
				invite_msg = et_inviteMsg.getText().toString().trim();
				if (invite_msg == null || invite_msg.isEmpty()) {
					new AlertDialog.Builder(getActivity())
							.setTitle("DorleTra")
							.setMessage("You must enter custom message")
							.setPositiveButton("OK", null).create().show();
					// Clears the field, including any spaces, and returns focus so the user can
					// type again.
					et_inviteMsg.setText("");
					et_inviteMsg.requestFocus();

				} else {
					shareIt();
				}
			}
		});

		if (count == 0) {
			// Offline, a no-connection dialog is shown instead and the list stays empty.
			if (cd.isConnectingToInternet()) {
				list_InviteMsg.clear();
				new ProcessInvite().execute();
			} else {
				HelperMethod.showNoConnDialog(getActivity());
			}
		}

		return view;
	}

	/**
	 * Wraps an ACTION_SEND plain-text intent in a chooser so the user picks the target app each
	 * time; the text comes from invite_msg, which the caller must set first.
	 */
	private void shareIt() {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, invite_msg);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}

	/**
	 * Inner class, so it reads appPreferance and writes et_inviteMsg and list_InviteMsg of the
	 * fragment; its own invite_msg shadows the fragment's and holds the last parsed description.
	 * pd is built with getActivity() at construction, so the task must be created while the
	 * fragment is attached.
	 */
	public class ProcessInvite extends AsyncTask<String, Void, String> {
		String invite_msg;
		List<String> inviteMsg = new ArrayList<String>();
		MyProgressDialog pd = new MyProgressDialog(getActivity());

		@Override
		protected String doInBackground(String... params) {

			try {
				// Request body in form-encoded style carrying the user's unique id.
				String outputString = "method=getinvitemessage&uniqueid="
						+ appPreferance.getUsr_Id();
				outputString = ReVEncode.reEnc(outputString);
				// AES keeps its key and result between calls, so the order setKey, encrypt,
				// getEncryptedString must hold; the reply uses a separate decrypt key set at the
				// next step.
				AES.setKey(GlobalVariable.getEncrypt_key());
				outputString = outputString.trim();
				AES.encrypt(outputString);
				String myurl = AES.getEncryptedString();
				String server_url = GlobalVariable.getUrl();
				outputString = Http_Post.executeHttpPost(server_url, myurl);
				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(outputString.trim());
				outputString = AES.getDecryptedString();
				outputString = ReVEncode.reDecode(outputString);

				// The decrypted and decoded reply is parsed as XML with a pull parser.
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(outputString));

				int eventType = xpp.getEventType();

				while ((eventType != XmlPullParser.END_DOCUMENT)) {
					if (eventType == XmlPullParser.START_TAG
							&& xpp.getName().equalsIgnoreCase(
									"inv_description")) {
						// nextText returns the element's text and moves the parser to its end tag.
						invite_msg = xpp.nextText();

						// the placeholder referral id is replaced with the user's id
						inviteMsg.add(invite_msg.trim().replace("123456",
								appPreferance.getUsr_Id()));

					}
					eventType = xpp.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns the last parsed description, or null if none was found; onPostExecute reads
			// the fields rather than this value.
			return invite_msg;
		}

		@Override
		protected void onPostExecute(String t) {
			try {

				// The custom message field is prefilled with the last description only when the
				// progress dialog was still showing.
				if (pd.isShowing()) {
					pd.dismiss();
					et_inviteMsg.setText(invite_msg.replace("123456",
							appPreferance.getUsr_Id()).trim());
				}

				list_InviteMsg.addAll(inviteMsg);
				// An empty result becomes a single "No data found" row so the list is not blank.
				if (list_InviteMsg.size() <= 0) {
					list_InviteMsg.add("No data found");
				}

				// Adapter creation goes through handler message 1, the same path onResume uses.
				handler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			hideSoftKeyboard(getActivity());
			pd.setMessage("loading..");
			pd.show();
			// Touches outside the dialog do not close it while the request runs.
			pd.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Needs the focused view's window token; with nothing focused it does nothing.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus
					.getWindowToken(), 0);
		}
	}

	/**
	 * Message 1 rebuilds the adapter from list_InviteMsg; any other what value is ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				InviteListAdaptor invite_adpt = createAdapter();
				if (invite_adpt != null) {
					list_invite.setAdapter(invite_adpt);
				}

			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the adapter on every resume so the list shows the current contents of
		// list_InviteMsg.
		handler.sendEmptyMessage(1);

	}

	/**
	 * Returns null only when list_InviteMsg is null, in which case handler leaves the current
	 * adapter in place.
	 */
	public InviteListAdaptor createAdapter() {

		InviteListAdaptor invite_listAdaptor = null;

		if (list_InviteMsg != null) {

			invite_listAdaptor = new InviteListAdaptor(getActivity(),
					R.layout.invite_list_view, list_InviteMsg);
		}

		return invite_listAdaptor;
	}

}
