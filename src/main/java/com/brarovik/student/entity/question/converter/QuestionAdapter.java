/*
 * Gson maps one question JSON object onto these fields, and getters turn them into the booleans
 * and lists that QuestionConverter uses to pick a question subtype. The "YES"/other string flags
 * become booleans. The "vote", "votes" and "combos" values are kept as raw JsonElements so that
 * any JSON shape is accepted, and they are decoded only when their getters are called. The combos
 * list is decoded once and then cached in questionInCombosList.
 */
package com.brarovik.student.entity.question.converter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.brarovik.student.entity.question.Option;
import com.brarovik.student.entity.question.QuestionInCombos;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestionAdapter {
    private String id;
    private String descriptioin;
    /**
     * Kept as a string; isMultiSelection() is true only for the exact, case-sensitive value "YES".
     */
    @SerializedName("is_multi") private String isMultiSelection;
    @SerializedName("is_combo") private boolean isCombo;
    @SerializedName("is_quize") private boolean isQuiz;
    @SerializedName("is_essay") private String isEssay;
    @SerializedName("is_group") private String isGroup;
    @SerializedName("group_size") private int groupSize;
    @SerializedName("pdf_url") private String pdfUrl;
    @SerializedName("sound_url") private String soundUrl;
    @SerializedName("img_url") private String imgUrl;
    /**
     * Raw element, because getPreviousAnswer() accepts a number, a numeric string or anything else
     * here.
     */
    @SerializedName("vote") private JsonElement previousAnswerForSingleChoice;
    @SerializedName("votes") private JsonElement previousAnswerForMultiSelection;
    @SerializedName("belong_evaluation") private boolean isAPeerReviewQuestion;
    @SerializedName("score_description") private String scoreDescription;

    @SerializedName("options") private List<Option> optionList;
    @SerializedName("combos") private JsonElement combosJsonElement;
    /**
     * Filled lazily from combosJsonElement by getQuestionInCombosList() and not by the outer
     * parse.
     */
    private List<QuestionInCombos> questionInCombosList;


    public String getId() {
        return id;
    }

    public String getDescription() {
        return descriptioin;
    }

    public boolean isMultiSelection() {
        return isMultiSelection != null && isMultiSelection.equals("YES");
    }
    public boolean isCombo() {
        return isCombo;
    }
    public boolean isQuiz() {
        return isQuiz;
    }
    public boolean isEssay() {
        return isEssay != null && isEssay.equals("YES");
    }
    public String getIsGroup() {
        return isGroup;
    }
    public int getGroupSize() {
        return groupSize;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Collects the previous answer: the single "vote" id first, then every "clicker_option_id"
     * from "votes". Returns null when "votes" is not an array and no single vote was found.
     */
    public List<Option> getPreviousAnswer(){

        List<Option> optionList = new ArrayList<>();

        // Any failure is swallowed and adds nothing: a missing key, JsonNull, an array or a
        // non-numeric string. A string such as "12" still parses as 12.
        try{
            optionList.add(new Option(previousAnswerForSingleChoice.getAsInt()));
        }catch (Exception ignored){}

        // Dereferenced directly, so the "votes" key must have been present in the JSON.
        if( previousAnswerForMultiSelection.isJsonArray() ){

            JsonArray votes = previousAnswerForMultiSelection.getAsJsonArray();
            Iterator<JsonElement> iterator = votes.iterator();
            while (iterator.hasNext()) {
                JsonElement vote = iterator.next();
                // Each vote must be a JSON object holding "clicker_option_id"; failures here are
                // not caught and propagate to the caller.
                JsonElement optionIdAsJsonElement = vote.getAsJsonObject().get("clicker_option_id");
                optionList.add(new Option(optionIdAsJsonElement.getAsInt()));
            }

        }else if (optionList.isEmpty()){
            // Example: vote 5 with votes false gives [5], while a missing vote with votes false
            // gives null.
            optionList = null;
        }

        return optionList;
    }

    public boolean isAPeerReviewQuestion() {
        return isAPeerReviewQuestion;
    }

    public String getScoreDescription() {
        return scoreDescription;
    }

    public List<Option> getOptionList() {
        return optionList;
    }

    public List<QuestionInCombos> getQuestionInCombosList() {

        // Example: combos [] caches an empty list. A non-array leaves the field null, so the check
        // is redone on each call.
        if (questionInCombosList == null){
            if ( combosJsonElement.isJsonArray() ) {
                Type listType = new TypeToken<ArrayList<QuestionInCombos>>(){}.getType();
                // A fresh default Gson, so QuestionInCombos is mapped only by its own annotations.
                questionInCombosList = new Gson().fromJson(combosJsonElement, listType);

            }else{
                questionInCombosList = null;
            }
        }
        return questionInCombosList;
    }
}
