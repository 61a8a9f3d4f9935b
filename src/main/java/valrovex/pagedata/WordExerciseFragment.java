/*
 * Shows one word exercise: a question with a blank, an optional translation and audio, and a grid
 * of images to pick from. load() stores the word list and indices, initData() splits the exercise
 * content and answer on '^', and initView() fills the texts and the grid; initView reads exercise,
 * which initData sets, so initData must run first. The first tap on a grid cell fixes the answer,
 * recolors cells through an adapter redraw, fills the blank and calls playRightAudio or
 * playErrorAudio. Audio goes through one static MediaPlayer shared by every instance, started by a
 * tap or 500 ms after the page becomes visible, and released in onDestroy.
 */
package valrovex.pagedata;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import app.main.core.adapter.BaseListAdapter;
import com.brineria.czyydctbx.fragment.BaseFragment;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.game.GameUnitListActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_word_exercise2)
public class WordExerciseFragment extends BaseFragment {

    /**
     * Set by load; its size is the total shown in the title.
     */
    public List<PageData> wordArrayList;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.tv2)
    public TextView tv2;
    @ViewInject(R.id.tv3)
    public TextView tv3;
    @ViewInject(R.id.play_iv)
    public ImageView iv;
    @ViewInject(R.id.iv_ll)
    public LinearLayout iv_ll;
    @ViewInject(R.id.gridView)
    public GridView gridView;
    public ImageOptions imageOptions;
    /**
     * Selects the exercise within nowword's exercise list; it is not checked until initData calls
     * get with it.
     */
    private int  ex_index;
    /**
     * Set in initData; the adapter, the audio row listener and the delayed autoplay all read it.
     */
    private PageData.Exercise exercise;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.yx_rl)
    private RelativeLayout yx_rl;
    @ViewInject(R.id.yx_bt)
    private Button yx_bt;
    /**
     * pagePosition and pageCount only decide, in initData, whether yx_rl is shown.
     */
    private int pagePosition;
    private int pageCount;


    /**
     * The entry at _index, fetched as soon as load runs.
     */
    private PageData nowword;

     /**
      * Static, so every instance shares one player, and onDestroy of any page releases playback
      * started by another.
      */
     private static MediaPlayer mediaPlayer;
     /**
      * Zero-based position in wordArrayList, shown one-based in the title.
      */
     private int _index;
     /**
      * Grid position of the correct image; stays -1 when the answer is empty or begins with '^'.
      */
     private int answer_index = -1;
     /**
      * Text that replaces the "_?_" marker in the question once the user answers.
      */
     private String answer_word = "";


      /**
       * -1 until the first tap on a cell; once set, further taps are ignored.
       */
      private int user_answer = -1;
      /**
       * A call that finds no player creates it and later calls reuse it, until a page is
       * destroyed and releases it. Listeners are set again on every call, so the icon they update
       * belongs to whichever fragment called last.
       */
      private void  playAudio(String url) {
          // A new player starts in the idle state and can take a data source at once; an existing
          // one must be reset first.
          if (mediaPlayer == null) {
                      mediaPlayer = new MediaPlayer();
                   try {
                          //设置数据源
                        mediaPlayer.setDataSource(url);
                       //准备
                       mediaPlayer.prepareAsync();
                      //异步准备监听
                      mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                              @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                // prepareAsync returns before the player is ready, so playback
                                // starts here and the icon switches to the playing image.
                                mediaPlayer.start();
                                 iv.setImageResource(R.mipmap.icon_play);
                             }
                         });

                             // Restores the idle icon once the clip ends.
                             mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                             @Override
                          public void onCompletion(MediaPlayer mediaPlayer) {
                                 iv.setImageResource(R.mipmap.role_hf0);
                             }
                         });

                            // Returning false makes MediaPlayer call the completion listener after
                            // an error, which also restores the idle icon.
                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                              @Override
                          public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                                         return  false;
                                    }
                                     });
                      } catch (IOException e) {
                           // A failing setDataSource is only printed: nothing plays and the icon
                           // keeps its current image.
                           e.printStackTrace();
                   }

            } else {
                 try {
                          // reset returns the player to idle; setDataSource on a player that is
                          // already prepared or started throws IllegalStateException.
                          mediaPlayer.reset();
                          //设置数据源
                           mediaPlayer.setDataSource(url);
                       //准备

                      mediaPlayer.prepareAsync();
                       //异步准备监听
                       mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                           @Override
                          public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.start();
                                iv.setImageResource(R.mipmap.icon_play);
                             }
                       });

                          mediaPlayer.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
                            @Override
                           public void onCompletion(MediaPlayer mediaPlayer) {
                                 iv.setImageResource(R.mipmap.role_hf0);
                            }
                        });

                       mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                          @Override
                          public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                                         return  false;
                                    }
                                     });
                      } catch (IOException e) {
                           e.printStackTrace();
                   }
            }
     }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // the shared player is let go with the page; the next autoplay or tap makes a new one
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void initImmersionBar() {
        // Light status bar text, with content not fitted to the system windows; nothing applies
        // until init().
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(false);
        statusBar.fitsSystemWindows(false);
        statusBar.init();
    }

    @Override
    public void initView() {
        // Position plus total, e.g. _index 0 in a list of 5 ends the title with "1/5".
        title_tv.setText("单词练习"+(_index+1)+"/"+wordArrayList.size());
        tv2.setText(exercise.getQuestion());
        // tv3 gets the translation here but only becomes visible after an answer.
        if(exercise.getTranslation()!=null)
            tv3.setText(exercise.getTranslation());
        // The audio row is made visible only for a non-empty file name; otherwise it keeps its
        // layout visibility.
        if(exercise.getAudioFile()!=null && !exercise.getAudioFile().equals("")){
            iv_ll.setVisibility(View.VISIBLE);

        }
        // Two lists matched by position: image file names, and the base URLs the adapter uses when
        // myuser.isLoaded is false, so baseUrlList then needs at least as many entries as
        // imageFileList.
        List<String> imageFileList = new ArrayList<>();
        List<String> baseUrlList = new ArrayList<>();
        if(!TextUtils.isEmpty(exercise.imageUrls))
        Collections.addAll(baseUrlList, exercise.imageUrls.split("\r\n"));
        if(!TextUtils.isEmpty(exercise.getImageFiles())){
            String[] tiaomu = null ;
            // The file-name separator depends on myuser.isLoaded: "\n" when true, "\r\n"
            // otherwise.
            if(myuser.isLoaded){
                tiaomu = exercise.getImageFiles().split("\n");
            }else
                tiaomu = exercise.getImageFiles().split("\r\n");
            Collections.addAll(imageFileList,tiaomu);
        }

          // Both casts hold because the two lists were created as ArrayList just above.
          gridView.setAdapter(new WordImageAdapter(getContext(), (ArrayList<String>) imageFileList,(ArrayList<String>) baseUrlList));

    }

    /**
     * index must be a valid position in wordsList. pagePosition and pageCount only control whether
     * the last-item button is shown.
     */
    public   void load(List<PageData> wordsList, int index, int exercise_i,int pagePosition,int pageCount){
        this.wordArrayList = wordsList;
        this._index = index;
        // index is used at once, so an out-of-range value throws here; exercise_i is not checked
        // until initData.
        this.ex_index = exercise_i;
        nowword = wordArrayList.get(index);
        this.pagePosition = pagePosition;
        this.pageCount = pageCount;
     }
    @Override
    public void initData() {
          // Clears any earlier answer so a repeated initData on the same instance starts
          // unanswered.
          answer_index = -1;
          answer_word = "";
         user_answer = -1;
         // 120 dp square images with 5 dp corners, using the launcher icon while loading and on
         // failure; the adapter binds every cell with these options.
         imageOptions = new ImageOptions.Builder()
                 .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                 .setRadius(DensityUtil.dip2px(5))
                 .setImageScaleType(ImageView.ScaleType.FIT_XY)
                //如果ImageView的大小不是定义为wrap_content, 不要crop.
                 .setLoadingDrawableId(R.mipmap.ic_launcher)
                  .setFailureDrawableId(R.mipmap.ic_launcher)
                  .build();
          exercise = nowword.getExercises().get(ex_index);
         String content = exercise.getContent();
         // '^' is escaped because split takes a regex; e.g. "I ___ here^translation" gives the
         // question "I ___ here" and the translation "translation".
         String[] content_split = content.split("\\^");
         if(content_split[0]!=null){
            exercise.setQuestion(content_split[0]);
         }

        if(exercise.getQuestion()!=null && exercise.getQuestion().contains("___")){
            exercise.setQuestion(exercise.getQuestion().replace("___","_?_"));
        }
         // Without a second part, the translation is left as it was.
         if(content_split.length>1){
           if(content_split[1]!=null)
             exercise.setTranslation(content_split[1]);
         }
         // The answer has the form "index^word", e.g. "2^am" sets answer_index 2 and answer_word
         // "am"; a non-numeric first part makes parseInt throw NumberFormatException.
         if (!TextUtils.isEmpty(exercise.getAnswer())){
             String answer = exercise.getAnswer();
             String[] answer_split = answer.split("\\^");
            if(!TextUtils.isEmpty(answer_split[0])){
                answer_index = Integer.parseInt(answer_split[0]);
            }
             if(answer_split.length>1){
                 if(  answer_split[1] != null)
                     answer_word = answer_split[1];
             }
         }
         //是最后一条显示优选题库按钮
         if(pagePosition == pageCount-1){
             // Only the last page shows it, e.g. with pageCount 5 only pagePosition 4; it is never
             // hidden again here.
             yx_rl.setVisibility(View.VISIBLE);
         }
     }

    /**
     * Inner class, so it reads the fragment's current user_answer, answer_index, exercise and
     * imageOptions on every bind.
     */
    public class WordImageAdapter extends BaseListAdapter<String> {

        /**
         * Parallel to the inherited dataList; read by position only when myuser.isLoaded is false.
         */
        public final ArrayList<String> baseUrls;

        public WordImageAdapter(Context context, ArrayList<String> list,ArrayList<String>baseurls) {

            super(context, list);
            this.baseUrls = baseurls;
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions, with no stable identity across data changes.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            GridItemHolder holder;

            // A new cell is inflated and tagged with its holder; a recycled one reuses the holder
            // from its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.word_ex2_grid_item, parent, false);
                ImageView imageView = view.findViewById(R.id.iv);
                holder = new GridItemHolder(imageView);
                view.setTag(holder);
            } else holder = (GridItemHolder) view.getTag();
            if(myuser.isLoaded){
                x.image().bind(holder.image,"https://cdn.example/upload/exercise/img/"+dataList.get(position),imageOptions,null);
            }else {
                // The proxy URL is built from this position's base URL plus "&filename=" and the
                // file name, so baseUrls.get throws if that list is shorter.
                String url = MyApplication.getProxy().getProxyUrl(baseUrls.get(position)+"&filename="+dataList.get(position));
                x.image().bind(holder.image,url,imageOptions,null);
            }

            //如果用户答题了
            //对答案了
            if(user_answer != -1 && position == user_answer && position == answer_index ){
                // After an answer the chosen cell turns green if it is correct and red if not, and
                // the correct cell is always green; e.g. answer_index 2 and a tap on 0 give cell 0
                // red and cell 2 green.
                view.setBackgroundColor(Color.parseColor("#008000"));
            }
            if(user_answer != -1 && position == user_answer && user_answer != answer_index ){
                view.setBackgroundColor(Color.parseColor("#d83b36"));
            }
            if(user_answer != -1 && position == answer_index ){
                view.setBackgroundColor(Color.parseColor("#008000"));
            }
            // The listener is set on each bind, so it always holds the position this view
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                 public void onClick(View view) {
                    // Only the first tap counts, since user_answer is no longer -1 afterwards.
                    if(user_answer == -1){
                         user_answer = position;
                        // Stored on the exercise as a decimal string, e.g. position 3 becomes "3".
                        exercise.setUserAnswer(user_answer+"");
                         // The redraw runs getView again, which applies the colors above.
                         notifyDataSetChanged();
                         tv3.setVisibility(View.VISIBLE);
                         // Fills the blank in the displayed text only; exercise's question keeps
                         // the marker.
                         tv2.setText(tv2.getText().toString().replace("_?_",answer_word));
                         if(user_answer == answer_index){
                             playRightAudio();
                           }else{
                            playErrorAudio();
                        }
                    }
                  }
             });
            return view;
        }
    }


    /**
     * Caches the cell's ImageView so recycled views skip findViewById.
     */
    public static class GridItemHolder {
        public ImageView image;
        public GridItemHolder(ImageView imageView) {
            this.image = imageView;
        }
    }

    @Override
    public void setListener() {
         // Plays the current exercise's audio, with the same URL rules as the delayed autoplay.
         iv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View view) {
                if(myuser.isLoaded){
                    playAudio("https://cdn.example/upload/exercise/mp3/"+ WordExerciseFragment.this.exercise.getAudioFile());
                }else {
                    // The proxy URL is built from the exercise's audioUrl plus "&filename=" and
                    // the file name.
                    String url = MyApplication.getProxy().getProxyUrl(WordExerciseFragment.this.exercise.audioUrl +"&filename="+WordExerciseFragment.this.exercise.getAudioFile());
                    playAudio(url);
                }
             }
         });
        // Opens GameUnitListActivity; this button sits inside yx_rl, which only the last page
        // shows.
        yx_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转进入优选题库
                Intent intent = new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity is null once the fragment is detached, so the tap then does nothing.
                if (getActivity()!=null)
                {
                    getActivity().finish();
                }
            }
        });
     }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

         //说明fragment被切换到前台
         if(getUserVisibleHint()){
             // Autoplay waits 500 ms on a Handler bound to the calling thread's looper, then reads
             // exercise; if initData has not yet set it, nothing plays.
             new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(exercise!=null){
                        // Like the audio row, autoplay skips an empty or absent file name.
                        if(exercise.getAudioFile()!=null && !exercise.getAudioFile().equals("")){
                        if(myuser.isLoaded){
                            playAudio("https://cdn.example/upload/exercise/mp3/"+exercise.getAudioFile());
                        }else {
                            String url = MyApplication.getProxy().getProxyUrl(exercise.audioUrl +"&filename="+exercise.getAudioFile());
                            playAudio(url);
                        }}
                    }

                }
            }, 500);

         }
    }
}
