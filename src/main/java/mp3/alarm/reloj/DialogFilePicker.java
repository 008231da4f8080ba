/*
 * Lets the user browse device storage and pick an MP3 file for one alarm slot. onCreate sizes the
 * list and two shortcut buttons (Downloads and /storage) from the anchoBoton unit, picks a start
 * folder and calls refreshFiles. refreshFiles rebuilds the list for the folder in mPath, and every
 * folder click changes mPath and calls it again. The shown path text in txtPath is where each
 * click handler reads the current folder from. Picking an MP3 stores its path in the activity and
 * in shared preferences, then closes this picker and reopens the activity's DialogSet.
 */
package mp3.alarm.reloj;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DialogFilePicker extends Dialog
{

    public Dialog d;
    public Button yes, no;
    public GameActivity c;
    float anchoBoton = 0;
    /**
     * Alarm slot whose song is being chosen; it is appended to "mp3" to build the preference key,
     * so slot 2 writes "mp32".
     */
    int idAlarm;

    TextView txtPath;
    ScrollView sFilePickerParent;
    LinearLayout sFilePicker;

    int id = 0;
    public final int ID_OPENDIALOG = 0;
    public final int ID_SAVEDIALOG_SVG = 1;
    public final int ID_OPENDIALOG_PNGJPG = 2;
    public final int ID_SAVEDIALOG_PNG = 3;
    public final int ID_SAVEDIALOG_JPG = 4;
    public final int ID_OPENDIALOG_TTF = 5;

    /**
     * Folder currently listed. The shortcut buttons and the row clicks replace it before calling
     * refreshFiles.
     */
    File mPath;

    boolean bExamples = false;
    SharedPreferences prefs;

    String defSaveName = null;
    String defPath = null;//when not null, used as the default path when opening the picker

    String s;

    public DialogFilePicker(GameActivity c,int idAlarm, int id, String defName, String defPath) {
        super(c);
        this.c = c;
        this.idAlarm = idAlarm;

        //if portrait use the height as ref instead of the width
        if(c.orientation==Configuration.ORIENTATION_LANDSCAPE){
            // For example, a landscape width of 1920 gives anchoBoton of about 83.5 pixels, and
            // every size below is a multiple or fraction of it.
            anchoBoton = c.width/23f;
        }else{
            anchoBoton = c.height/23f;
        }

        this.id = id;
        this.defSaveName = defName;
        this.defPath = defPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        prefs = c.getSharedPreferences(
                "mp3.alarm.reloj", Context.MODE_PRIVATE);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filepicker);


        sFilePickerParent = (ScrollView) findViewById(R.id.filepickerparent);

        // The scroll list is 6 units wide and 7 tall, pinned top-right below a 1.5-unit margin;
        // with anchoBoton 80 that is 480 by 560 pixels under a 120-pixel gap.
        LayoutParams layParamsHistory = new LayoutParams((int)(anchoBoton*6),(int)(anchoBoton*7));
        layParamsHistory.topMargin =(int)(anchoBoton*1.5f);
        layParamsHistory.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layParamsHistory.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sFilePickerParent.setLayoutParams(layParamsHistory);

        sFilePicker = (LinearLayout) findViewById(R.id.filepicker);

        Button bdownloads = (Button) findViewById(R.id.bdownloads);
        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layParams.topMargin =(int)(anchoBoton*1.5f);
        layParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bdownloads.setLayoutParams(layParams);
        bdownloads.setTextSize(anchoBoton/10f);
        bdownloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bExamples = false;
                mPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "");

                refreshFiles();
            }
        });

        Button broot = (Button) findViewById(R.id.bRoot);
        // This shortcut sits at 3 units from the top, below the Downloads button at 1.5 units,
        // both aligned to the left edge.
        RelativeLayout.LayoutParams layParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layParams2.topMargin =(int)(anchoBoton*3);
        layParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        broot.setLayoutParams(layParams2);
        broot.setTextSize(anchoBoton/10f);
        broot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bExamples = false;
                mPath = new File("/storage");

                refreshFiles();
            }
        });


        // A caller-given defPath wins; otherwise the listing starts at the primary external
        // storage directory.
        if(defPath!=null){
            mPath = new File(defPath);
        }else{
            mPath = new File("" + Environment.getExternalStorageDirectory());
        }
        refreshFiles();


    }

    public void refreshFiles()
    {
        // txtPath is refreshed here from mPath, and all click handlers build their next path from
        // this text, so the two must stay in step.
        txtPath = (TextView) findViewById(R.id.txtpath);

        txtPath.setText(mPath.getAbsolutePath());
        // listFiles returns null when mPath is not a readable directory; the list then holds only
        // the ".." row.
        File[] files = mPath.listFiles();

        sFilePicker.removeAllViews();

        final LinearLayout folderUp = getLinearLayout("..","dir");
        sFilePicker.addView(folderUp);

        if (!mPath.getAbsolutePath().equalsIgnoreCase("" + Environment.getExternalStorageDirectory())
                || !mPath.getAbsolutePath().equalsIgnoreCase("/storage/emulated/0"))
        {
            folderUp.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Moves up by trimming the last segment of the shown path, e.g.
                    // "/storage/emulated/0" becomes "storage/emulated/0" and then
                    // "/storage/emulated".
                    String s = txtPath.getText().toString();

                    //quita la primera barra
                    String path = s.substring(1, s.length());

                    //elimina la ultima carpeta
                    if (path.lastIndexOf("/") != -1) {
                        path = "/" + path.substring(0, path.lastIndexOf("/"));
                    }

                    mPath = new File(path);

                    refreshFiles();
                }
            });
        }
        if (files != null)
        {

            for (int i = 0;i < files.length; ++i)
            {

                // Readable folders become rows that descend into them when clicked; unreadable
                // ones use the "disdir" type, which only greys the name and gets no click handler.
                if (files[i].isDirectory() && files[i].canRead())
                {

                    LinearLayout child = getLinearLayout(files[i].getName(),"dir");
                    sFilePicker.addView(child);

                    child.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            // getLinearLayout puts the icon at child 0 and the name at child 1, so
                            // the handler reads the folder name back from child 1.
                            String s = ((TextView)((LinearLayout)v).getChildAt(1)).getText().toString();
                            String path = (txtPath.getText().toString() + "/" + s);
                            mPath = new File(path);

                            c.defaultPathName = (txtPath.getText().toString() + "/" + s);//update path name

                            refreshFiles();
                        }
                    });

                }else if(files[i].isDirectory()){
                    //unreadable folders are shown disabled
                    LinearLayout child = getLinearLayout(files[i].getName(),"disdir");
                    sFilePicker.addView(child);

                }
                else
                {
                    String name = files[i].getName();
                    // This is the text after the last dot, e.g. "Song.MP3" gives "MP3", compared
                    // without case. A name with no dot yields the whole name, because
                    // lastIndexOf's -1 plus one is index 0.
                    String sext = name.substring(name.lastIndexOf(".") + 1, name.length());

                    if (sext.equalsIgnoreCase("mp3")|| sext.equalsIgnoreCase("mp3"))
                    {

                        // Only files passing the extension test get a row; all other files are
                        // left out of the listing.
                        LinearLayout child = getLinearLayout(files[i].getName(),sext);
                        sFilePicker.addView(child);

                        child.setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                String s = ((TextView)((LinearLayout)v).getChildAt(1)).getText().toString();
                                c.defaultPathName = (txtPath.getText().toString() + "/");//update path name
                                c.tempMp3SelectedPath = (txtPath.getText().toString() + "/" + s);
                                c.tempMp3SelectedName = (s);

                                //update preferences
                                prefs.edit().putString("mp3"+idAlarm, c.tempMp3SelectedPath).commit();

                                // commit writes the preference synchronously before this picker
                                // and the current DialogSet close. A fresh DialogSet for
                                // c.tempIdAlarm, sized with the activity's anchoBoton rather than
                                // this picker's, then replaces the old one.
                                dismiss();
                                c.dialogSetAlarm.dismiss();
                                c.dialogSetAlarm = new DialogSet(c,c.anchoBoton,c.tempIdAlarm);
                                c.dialogSetAlarm.show();

                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * This layout is split in two: one imagebutton and one textview
     *
     */

    private LinearLayout getLinearLayout(String text, String type)
    {
        // The row is clickable while its icon and text are not, so a tap anywhere on the row
        // reaches the row's own listener.
        LinearLayout lLayout = new LinearLayout(c);
        lLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        lLayout.setLayoutParams(params);
        lLayout.setClickable(true);

        ImageButton i = new ImageButton(c);

        // Only the "mp3" type gets the MP3 icon; "dir" and "disdir" share the folder icon and
        // differ only in text colour.
        if(type.equalsIgnoreCase("mp3")){
            i.setBackgroundResource(R.drawable.ic_mp3);
        }else{
            i.setBackgroundResource(R.drawable.ic_openfileiconblue);
        }

        // The icon is a square of anchoBoton/1.5, e.g. 60 pixels when anchoBoton is 90.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int)(anchoBoton/1.5f),(int)(anchoBoton/1.5f));
        params2.gravity = Gravity.TOP;
        i.setLayoutParams(params2);
        i.setClickable(false);
        lLayout.addView(i);

        TextView t = new MyTextView(c);
        t.setText(text);
        if(type.equalsIgnoreCase("disdir")){
            t.setTextColor(Color.GRAY);
        }else{
            t.setTextColor(Color.WHITE);
        }

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.gravity = Gravity.CENTER_VERTICAL;
        t.setLayoutParams(params3);
        t.setClickable(false);
        t.setFocusable(false);

        // Text size is anchoBoton/9 with a floor of 9, e.g. 90 gives 10, while 45 would give 5 and
        // is raised to 9.
        float final_size = anchoBoton/9f;
        if(final_size<9){
            final_size = 9f;
        }

        t.setTextSize(final_size);
        lLayout.addView(t);


        return lLayout;
    }

    /**
     * Copies src to dst in 1024-byte chunks; read returns -1 at the end of the stream, which ends
     * the loop. The nested finally blocks close the output before the input, and each stream is
     * closed even if the copy throws.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

}
