/*
 * Shows a paged list of letters fetched from the server in a pull-to-refresh XListView, and asks
 * the list to start loading once the view exists. The list's refresh and load-more callbacks each
 * cancel any running HallLettersTask stored under the key load in mapTasks before starting a new
 * one, so only one load is tracked at a time. A refresh requests page 1 and replaces the rows; a
 * load-more requests page + 1 and appends its rows. Rows land in letterDataSource, which the
 * SimpleAdapter maps to the row layout, and the server's total decides whether the list or the
 * empty-state text is visible.
 */
package com.belrovex.loveletter.fragment;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrovex.loveletter.R;
import com.belrovex.loveletter.utils.BaseFragment;
import com.belrovex.share.G;
import com.belrovex.share.XLog;
import com.github.kevinsawicki.http.HttpRequest;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class HallLetterFragment extends BaseFragment implements XListView.IXListViewListener {

    SimpleAdapter letterAdapter;
    ArrayList<Map<String, Object>> letterDataSource=new ArrayList<Map<String,Object>>();
    /**
     * Number of pages appended so far, where 0 means none. A successful refresh resets it to 0 and
     * then raises it to 1, so the next load-more asks for page 2.
     */
    int page=0;
    @InjectView(R.id.lvHallLetters)
    XListView lvHallLetters;
    @InjectView(R.id.tvNoHallLetterInfo) TextView tvNoHallLetterInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.hall_letter_frag, container, false);
        
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        
        super.onViewCreated(view, savedInstanceState);
        
        initXListView();
        lvHallLetters.startLoadMore();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    private void initXListView() {

        lvHallLetters.setPullRefreshEnable(true);
        lvHallLetters.setPullLoadEnable(true);
        lvHallLetters.setXListViewListener(this);
        
        // Only content and senderPhonePart are bound to views; create_time is stored in each row
        // map but not displayed.
        letterAdapter=new SimpleAdapter(getActivity(), letterDataSource, R.layout.hall_letter_row, new String[]{"content", "senderPhonePart"}, new int[]{R.id.tvContent, R.id.tvSenderPhonePart});
        // Handles only a Drawable bound to an ImageView. Returning false hands every other pair,
        // here both text fields, to SimpleAdapter's default binding.
        letterAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                
                if (view instanceof ImageView && data instanceof Drawable) {
                    ImageView iv=(ImageView)view;
                    iv.setImageDrawable((Drawable)data);
                    return true;
                }
                else {
                    return false;
                }
            }
        });
        lvHallLetters.setAdapter(letterAdapter);
    }

    private void cancelExistTask() {

        // Cancels with interruption so a blocked request can stop early. The old task's
        // onCancelled still stops the list's spinner, and removing the key leaves the slot for the
        // caller's new task.
        if (mapTasks.containsKey("load") && mapTasks.get("load")!=null) {
            HallLettersTask task=(HallLettersTask) mapTasks.get("load");
            if (!task.isCancelled()){
                task.cancel(true);
            }
            mapTasks.remove("load");
        }
    }

    @Override
    public void onRefresh() {
        
        XLog.v("belrovex", "");
        
        cancelExistTask();
        HallLettersTask task=new HallLettersTask("refresh");
        mapTasks.put("load", task);
        task.execute();
    }

    @Override
    public void onLoadMore() {
        
        XLog.v("belrovex", "");
        
        cancelExistTask();
        HallLettersTask task=new HallLettersTask("loadmore");
        mapTasks.put("load", task);
        task.execute();
    }

    private class HallLettersTask extends AsyncTask<String, Integer, Integer> {

        private JSONObject jsonRsp;

        String loadType;
        
        public HallLettersTask(String loadType_) {

            loadType=loadType_;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            
            try {
                final HttpRequest req = HttpRequest.get("http://server.example/loveletter/letters/hall",
                        true, "app_session", G.spReader.getString("app_session", ""), "page", loadType.equals("refresh") ? 1 : page+1);
                if (!req.ok()) {
                    // 404 means there are no more pages
                    if (req.code()==404) {
                        return 1;
                    }
                    
                    // The results are: 0 when the body parsed, 1 when there are no more pages, -1
                    // for any other status that is not 200, and -2 for an exception or a body that
                    // is not JSON.
                    XLog.e("belrovex", "code: " + req.code());
                    return -1;
                }

                final String sRsp=req.body();
                jsonRsp=new JSONObject(sRsp);
            }
            catch (Exception e) {
                XLog.e("belrovex", "e: " + e);
                return -2;
            }
            
            return 0;
        }
        
        @Override
        protected void onProgressUpdate(Integer... progresses) {
            
        }

        @Override
        protected void onPostExecute(Integer result) {

            // The spinner that matches the kind of load is stopped whatever the result, so the
            // list never stays stuck in its loading state.
            if (loadType.equals("refresh")) {
                lvHallLetters.stopRefresh();
                lvHallLetters.setRefreshTime("刚刚");
            }
            else {
                lvHallLetters.stopLoadMore();
            }
            
            if (result != 0) {
                if (result==1) {
                    Crouton.makeText(getActivity(), "没有更多了", Style.INFO).show();
                }
                else {
                    Crouton.makeText(getActivity(), "获取数据失败", Style.ALERT).show();
                }
            }
            else {
                // Rows are cleared only after a refresh has fetched successfully, so a failed
                // request keeps the old list on screen.
                if(loadType.equals("refresh")) {
                    letterDataSource.clear();
                    letterAdapter.notifyDataSetChanged();
                    page = 0;
                }
                
                try {
                    
                    // A non-zero ret shows the server's error and leaves page unchanged. After a
                    // refresh, the list is left empty because it was cleared above.
                    if (jsonRsp.getInt("ret")!=0) {
                        XLog.e("belrovex", "ret: "+jsonRsp.getInt("ret"));
                        Crouton.makeText(getActivity(), jsonRsp.getString("error"), Style.ALERT).show();
                    }
                    else {
                        JSONArray jsonLetters=jsonRsp.getJSONArray("letters");
                        for (int i=0; i < jsonLetters.length(); ++i) {
                            Map<String, Object> itemMap=new HashMap<String, Object>();
                            
                            // A malformed letter is skipped on its own instead of failing the
                            // whole page, and page still advances even if every letter was
                            // skipped.
                            try {
                                JSONObject jsonLetter=jsonLetters.getJSONObject(i);
                                itemMap.put("content", jsonLetter.getString("content"));
                                itemMap.put("create_time", jsonLetter.getString("create_time"));
                                itemMap.put("senderPhonePart", jsonLetter.getString("sender_phone_part"));
                            }
                            catch (Exception e) {
                                XLog.e("belrovex", "e: " + e);
                                continue;
                            }
                            
                            letterDataSource.add(itemMap);
                        } //end of for
                        
                        letterAdapter.notifyDataSetChanged();
                        // Advanced only when ret is 0, so a failed load-more asks for the same
                        // page again next time.
                        ++page;
                    }
                }
                catch (Exception e) {
                    XLog.e("belrovex", "e: "+e);
                    Crouton.makeText(getActivity(), "解析数据失败", Style.ALERT).show();
                    // Returning here also skips the total check below, leaving visibility as it
                    // was.
                    return;
                }
                
                try {
                    int total=jsonRsp.getInt("total");
                    // A total of 0 or less hides the list and shows the empty-state text; a
                    // missing total only logs and changes nothing.
                    tvNoHallLetterInfo.setVisibility(total<=0 ? View.VISIBLE : View.GONE);
                    lvHallLetters.setVisibility(total<=0 ? View.GONE : View.VISIBLE);
                }
                catch (Exception e) {
                    XLog.e("belrovex", "e: "+e);
                }
            }
        }

        @Override
        protected void onCancelled() {

            // Runs instead of onPostExecute for a task cancelled by cancelExistTask, so its
            // spinner is still stopped while the rows and page stay untouched.
            if (loadType.equals("refresh")) {
                lvHallLetters.stopRefresh();
            }
            else {
                lvHallLetters.stopLoadMore();
            }
        }
    }
}
