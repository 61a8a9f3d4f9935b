/*
 * Static fields hold process-wide caches that screens share, such as lists of units, exercises and
 * results, plus a few strings that start out empty. fromHtml parses HTML into a Spanned and picks
 * the call that suits the device's SDK level.
 */
package com.brineria.czyydctbx;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import app.main.ui.exercise.ExerciseItem;
import app.main.ui.exercise.ExerciseModels;
import app.main.ui.exercise.TestResult;
import app.ui.module.model.WordExercise;
import valrovex.pagedata.Unit;

import java.util.ArrayList;

public class DataSave {
    public static String exercise_info="";  //练习内容缓存
    public static String word_info="";  //单词内容缓存

    public static String wcome="";
    public static String off_content="";   //离线包内容

    public static String wx_app_id="";
    public static String wx_app_secret="";

    /**
     * These list and object fields have no initializer, so they stay null until some caller
     * assigns them.
     */
    public static ArrayList<Unit> units;  //单词集合，单词-课次
    public static ArrayList<ExerciseModels.ExerciseData> sectionsBeans;  //练习-单元集合
    public static ArrayList<ExerciseModels.ExerciseData.Exercise> exdatalistBeens;  //练习-内容集合
    public static ArrayList<ExerciseModels.ExerciseData.Exercise> exdatalistBeens2;  //练习-内容集合
    public static TestResult resultTest;
    public static WordExercise kouyuObj;  //口语
    /**
     * Starts at -1, a value that no list index can take.
     */
    public static int sectionbean_index=-1;
    public static ExerciseItem exerciseUnit;


    /**
     * On Android N and later the two-argument overload runs with FROM_HTML_MODE_LEGACY. Older SDKs
     * lack that overload, so they take the one-argument form instead.
     */
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
}
