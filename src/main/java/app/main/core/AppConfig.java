package app.main.core;

import app.main.ui.exercise.ExerciseItem;
import app.main.ui.exercise.ExerciseModels;
import app.main.ui.exercise.TestResult;
import app.ui.module.model.WordExercise;

import java.util.ArrayList;

/**
 * Static hand-off between screens: a sender sets a field, then starts the screen that reads it.
 */
public class AppConfig {
    /**
     * JSON of the word list (List of PageData) shown by the word screens.
     */
    public static String wordsJson = "";
    /**
     * "0" from a unit or search, "1" from the word book.
     */
    public static String wordsMode = "";
    public static ArrayList<ExerciseModels.ExerciseData.Exercise> exerciseList;
    /**
     * The exercise unit being taken, reviewed or listed.
     */
    public static ExerciseItem current;
    public static TestResult testResult;
    public static WordExercise currentExercise;
    public static String currentUnitId = "0";
    public static String currentWordId = "";
    public static String exerciseCount = "";
    public static String subtitle = "";
    public static String videoSwitch = "1";
    public static String wxAppId = "";
}
