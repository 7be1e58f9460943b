/*
 * Shows language names and, on a tap, switches the app's locale, saves the choice and restarts the
 * main screen. The tapped row's adapter position picks both the Locale passed to
 * LocaleHelper.changeAppLanguage and the code stored under key language in the dongzhan SPUtils
 * preferences. The list given to the constructor must therefore name the languages in the same
 * order as the switch cases. The restart clears the task, so screens opened afterwards are created
 * anew.
 */
package com.example.administrator.hangzhoudongzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.utils.SPUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.activity.MainActivity;
import com.example.administrator.hangzhoudongzhan.utils.LocaleHelper;

import java.util.List;
import java.util.Locale;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.ViewHolder> {
    private Context mContext;
    private List<String > list;
    
    public LanguageListAdapter(Context context,List<String > list) {
        this.mContext = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_language_list
                , parent, false));
    }




    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // One SPUtils is created per bind and captured by the click listener below. Every one of
        // them opens the preferences named dongzhan.
        final SPUtils spUtils = new SPUtils("dongzhan");
        holder.item_language_tv.setText(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind time, so it reflects
                // moves since binding. Positions without a case, such as -1 for a detached holder
                // or 7 and up, change no locale and save nothing, but the restart below still
                // happens.
                switch (holder.getAdapterPosition()) {
                    case 0:

                        // Case 0 follows the device default and saves auto rather than a language
                        // code.
                        LocaleHelper.changeAppLanguage(mContext,Locale.getDefault());
                        spUtils.putString("language","auto");
                        break;
                    case 1:
                        LocaleHelper.changeAppLanguage(mContext,Locale.CHINESE);
                        spUtils.putString("language","zh");
                        break;
                    case 2:
                        LocaleHelper.changeAppLanguage(mContext,Locale.ENGLISH);
                        spUtils.putString("language","en");
                        break;
                    case 3:
                        LocaleHelper.changeAppLanguage(mContext,Locale.JAPAN);
                        spUtils.putString("language","jp");
                        break;
                    case 4:
                        LocaleHelper.changeAppLanguage(mContext,Locale.KOREAN);
                        spUtils.putString("language","kor");
                        break;
                    case 5:
                        LocaleHelper.changeAppLanguage(mContext,Locale.FRENCH);
                        spUtils.putString("language","fra");
                        break;
                    case 6:
                        LocaleHelper.changeAppLanguage(mContext,Locale.GERMAN);
                        spUtils.putString("language","de");
                        break;
                }
                // Logs the language that LocaleHelper reports after the change.
                Log.d("lang",""+ LocaleHelper.getLanguage(mContext).getLanguage());
                Intent intent = new Intent(mContext, MainActivity.class);
                // NEW_TASK with CLEAR_TASK finishes every activity in the task, so MainActivity
                // starts fresh and loads its resources in the new locale. NEW_TASK also allows
                // mContext to be a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
            }
        });
        
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_language_tv;
        public ViewHolder(View itemView) {
            super(itemView);
            item_language_tv = itemView.findViewById(R.id.item_language_tv);
        }
    }
}
