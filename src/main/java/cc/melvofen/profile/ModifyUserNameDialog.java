/*
 * Dialog for changing the user's nickname, inflated into MelvofenDialog's parent view. In guide
 * mode it shows guide text and pre-fills the current name with the cursor placed at its end.
 * Otherwise it shows a label with the current name above an empty field. Cancel dismisses the
 * dialog, while OK does nothing until setOkListener supplies a listener. getNewName returns the
 * field's raw text.
 */
package cc.melvofen.profile;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.melvofen.R;
import cc.melvofen.dialog.MelvofenDialog;

public class ModifyUserNameDialog extends MelvofenDialog
{
	View mOk;
	View mCancel;
	EditText mEtNewName;

	private static final int MAX_USER_NAME = 20;
	
	public ModifyUserNameDialog(Context context, boolean isGuide, String title, String curName)
	{
		super(context);
		
		View view = getLayoutInflater().inflate(R.layout.modify_name_dlg, getParentView());
		mEtNewName = (EditText)view.findViewById(R.id.et_new_name); 
		TextView tvName = (TextView)findViewById(R.id.tv_current_name); 
		if (isGuide)
		{
			tvName.setText(context.getString(R.string.profile_nickname_guide));
			mEtNewName.setText(curName);
			if (mEtNewName.length() > 0)
				mEtNewName.setSelection(mEtNewName.length());   
		}
		else
		{
			tvName.setText(context.getString(R.string.profile_modify_user_name) + " : " + curName);
		}
				
		mOk = view.findViewById(R.id.btn_ok);				
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{				
				ModifyUserNameDialog.this.dismiss();
			}
		});			
		
		setTitle(title);
	}

	public void setOkListener(View.OnClickListener listener)
	{
		mOk.setOnClickListener(listener);
	}

	
	public String getNewName()
	{
		return mEtNewName.getText().toString();
	}

	

}
