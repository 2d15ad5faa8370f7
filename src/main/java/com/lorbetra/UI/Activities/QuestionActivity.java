/*
 * Walks the user through feedback questions one at a time, each shown with its answers as radio
 * buttons. The question list comes from a "data" bundle in the launching intent, with a starting
 * index, or from the questions endpoint when that bundle is absent. index, questionModel and
 * checkedAnswer are shared state: bindData reads index and questionModel, so both must be set
 * before it runs, and checkedAnswer is cleared on every move so a choice never carries over. The
 * next button sends the chosen answer, and the screen moves on only after the server replies with
 * status code 0, opening MainActivity with the back stack cleared after the last question.
 */
package com.lorbetra.UI.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.AnswerModel;
import com.lorbetra.DataModels.QuestionModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.Utilities.IntentClass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends AppCompatActivity
{
    @BindView(R.id.question_title)
    TextView questionTitle;
    @BindView(R.id.question_body)
    TextView questionBody;
    @BindView(R.id.answers_radio_group)
    RadioGroup answersRadioGroup;
    @BindView(R.id.next_button)
    Button nextButton;
    @BindView(R.id.loading_view)
    FrameLayout loadingView;
    private Activity activity;
    private ArrayList<QuestionModel> questions = new ArrayList<>();
    private QuestionModel questionModel;
    /**
     * Position in questions of the question on screen; bindData compares it with the last position
     * to choose the button label, and sendAnswer and onBackPressed move it by one.
     */
    private int index;
    /**
     * Null means no answer has been chosen yet, so onNextClicked sends nothing while it is null.
     */
    private AnswerModel checkedAnswer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);
        activity = this;

        loadingView.setVisibility(View.GONE);


        ConfigurationFile.setCurrentLanguage(this, ConfigurationFile.getCurrentLanguage(this));
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null)
        {
            // Bundle.getInt returns 0 when the key is missing, so a bundle without "index" starts
            // at the first question; a value past the end of the list makes questions.get throw.
            index = bundle.getInt("index");
            questions.addAll(bundle.getParcelableArrayList("questions"));
            questionModel = questions.get(index);
            bindData();
        }
        else
        {
            getQuestions();
        }
    }

    private void getQuestions()
    {
        // The language goes in the query string. On failure handleFailure receives a listener
        // whose onRefresh repeats this whole request.
        APIModel.getMethod(activity, "/feedback/questions/list?lang=" + ConfigurationFile.getCurrentLanguage(activity), new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        getQuestions();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res)
            {
                try
                {
                    JSONObject response = new JSONObject(res);
                    // Only a reply whose status code is 0 is used; any other reply, or a
                    // JSONException, leaves the screen as it was, with the exception only printed.
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0)
                    {
                        Type listType = new TypeToken<ArrayList<QuestionModel>>()
                        {
                        }.getType();
                        // Gson reads the "result" array into QuestionModel objects, using the
                        // TypeToken to keep the element type.
                        ArrayList<QuestionModel> list = new Gson().fromJson(response.getJSONArray("result").toString(), listType);
                        // Replaces any earlier list and restarts at the first question. An empty
                        // list leaves the screen blank, with nothing to bind.
                        questions.clear();
                        questions.addAll(list);
                        index = 0;
                        if (!questions.isEmpty())
                        {
                            questionModel = questions.get(index);
                            bindData();
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart()
            {
                super.onStart();
                // The loading overlay stays visible from the start of the request until onFinish,
                // which runs after success or failure.
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void bindData()
    {
        // With 3 questions, index 2 equals 3 - 1, so the button reads "finish"; at index 0 or 1 it
        // reads "next".
        if (index == questions.size() - 1)
        {
            nextButton.setText(activity.getString(R.string.finish));
        }
        else
        {
            nextButton.setText(activity.getString(R.string.next));
        }

        questionTitle.setText(questionModel.getTitle());
        questionBody.setText(questionModel.getBody());
        // Clears the previous question's buttons first; without this the answers of every question
        // shown would pile up in the group.
        answersRadioGroup.removeAllViews();
        for (AnswerModel answerModel : questionModel.getAnswers())
        {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setText(answerModel.getAnswer());
            radioButton.setTextSize(16);
            radioButton.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            answersRadioGroup.addView(radioButton);
        }

        // The listener is replaced on each bind and reads questionModel when a button is checked,
        // so the position always indexes the answers of the question on screen.
        answersRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
            {
                // map the checked button to its answer by position, since generated view ids keep growing
                int position = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                // indexOfChild returns -1 when the id matches no child, and that case clears the
                // choice.
                checkedAnswer = position >= 0 ? questionModel.getAnswers().get(position) : null;
            }
        });

    }

    @OnClick(R.id.next_button)
    public void onNextClicked()
    {
        if (checkedAnswer == null)
        {
            Toast.makeText(activity, getString(R.string.must_select_answer), Toast.LENGTH_LONG).show();
        }
        else
        {
            sendAnswer();
        }
    }

    private void sendAnswer()
    {
        // Sent as a GET with the user id from LoginSession and the chosen answer id in the query;
        // on failure the listener resends the same answer.
        APIModel.getMethod(activity, "/feedback/store?lang=" + ConfigurationFile.getCurrentLanguage(activity) + "&user_id=" + LoginSession.getUserData(activity).getId() + "&answer_id=" + checkedAnswer.getId(), new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        sendAnswer();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res)
            {
                try
                {
                    JSONObject response = new JSONObject(res);
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0)
                    {
                        // On the last question a successful send opens MainActivity with the back
                        // stack cleared; otherwise the next question is shown with no choice made.
                        if (index == questions.size() - 1)
                        {
                            IntentClass.goToActivityAndClear(activity, MainActivity.class, null);
                        }
                        else
                        {
                            //not last question
                            index++;
                            questionModel = questions.get(index);
                            checkedAnswer = null;
                            bindData();
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart()
            {
                super.onStart();
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // At the first question back leaves the screen as usual; otherwise it shows the previous
        // question with its buttons rebuilt and no choice made.
        if (index == 0)
            super.onBackPressed();
        else
        {
            index--;
            questionModel = questions.get(index);
            checkedAnswer = null;
            bindData();
        }
    }
}
