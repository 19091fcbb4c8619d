/*
 * Shows a title and message in a custom dialog window with an OK button and a Share button.
 * Callers set the text with setdata or setdatamsg, and onCreateDialog copies those fields into the
 * views when the window is built. onSaveInstanceState stores both strings so that a recreated
 * fragment can restore them. OK closes the dialog, and Share sends the message as plain text
 * through the system chooser.
 */
package custom;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.milenix.R;

public class AlertDialogs extends DialogFragment implements View.OnClickListener {
	private Dialog dialog = null;

	private TextView dialogtitle,txtdialogmsg;
	private Button btnOK,btnDialogShare;
	String title;
	String msg;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A dialog rebuilt after its screen is recreated gets back the text it showed.
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			msg = savedInstanceState.getString("msg");
		}
		dialog = new Dialog(getActivity());
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// requestFeature must run before setContentView on the next lines, or the window rejects
		// the request.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.alert_dialog);
		// The transparent background hides the default window frame, so only the layout's own
		// drawing shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		dialogtitle = (TextView) dialog.findViewById(R.id.dialogtitle);
		txtdialogmsg=(TextView)dialog.findViewById(R.id.dialogmsg);
		
		btnOK = (Button) dialog.findViewById(R.id.btnDialogOK);
		btnOK.setTextSize(20);
		btnOK.setOnClickListener(this);
		btnDialogShare = (Button) dialog.findViewById(R.id.btnDialogShare);
		btnDialogShare.setTextSize(20);
		btnDialogShare.setOnClickListener(this);
		dialogtitle.setText(title);
		txtdialogmsg.setText(msg);
		return dialog;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
		outState.putString("msg", msg);
	}
	/**
	 * This only stores the fields, and the views read them in onCreateDialog, so call it before
	 * the dialog is shown.
	 */
	public void setdata(String strtitle,String strmsg){
		title=strtitle;
		msg=strmsg;
	}
	/**
	 * The title stays as it was, which may be null if setdata was never called.
	 */
	public void setdatamsg(String strmsg){
		msg=strmsg;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDialogOK:
			dismiss();
			break;
		case R.id.btnDialogShare:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			// Only the message is shared, not the title.
			sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);

			startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
			break;
		default:
			break;
		}
	}
}
