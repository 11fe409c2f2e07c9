/*
 * Shows the questions of one chapter as a list and opens a question's history screen when a row is
 * tapped. onCreate stores the Chapter carried by the launching Intent in the static mChapter and
 * binds the views. init then sets the title, wires the back button and attaches an AnswerAapter
 * built from that chapter. A tap looks up the question at the tapped position and starts
 * ClickerHistoryActivity with that question's id under the "clicker_id" key.
 */
package com.brarovik.student.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.student.ClickerHistoryActivity;
import com.brarovik.student.R;
import com.brarovik.student.entity.Chapter;
import com.brarovik.student.entity.question.Question;

public class ChapterHistoryActivity extends AppCompatActivity {
	
	Button back;
	ListView answer_list;
	/**
	 * Static, so one value is shared by every instance of this activity; it is set in onCreate and
	 * set again on each row tap.
	 */
	public static Chapter mChapter;
	View v_rollcall;
    View v_answer;
    AnswerAapter pAnswerAapter;

    @BindView(R.id.title) protected TextView title;
	@BindView(R.id.back_btn) protected ImageButton back_btn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_his);
        // Must follow setContentView, because binding looks up title and back_btn in the inflated
        // layout, and init uses both.
        ButterKnife.bind(this);

        // init dereferences this value at once, so the launching Intent must carry a Chapter under
        // this key.
        mChapter = (Chapter) getIntent().getSerializableExtra("chapte_name");
		
		init();
	}
	
	private void init(){
		
		answer_list = (ListView) findViewById(R.id.answer_list);



        title.setText( mChapter.getName() );

        back_btn.setOnClickListener( new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pAnswerAapter = new AnswerAapter( this , mChapter );
        answer_list.setAdapter( pAnswerAapter );
        answer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                answerViewHolder tmpHolder = (answerViewHolder)view.getTag();
                // The position maps straight to getQuestionAt because the adapter shows one row
                // per question in the same order, e.g. tapping the third row opens the question at
                // index 2.
                mChapter = pAnswerAapter.m_Chapter;
                Question q = mChapter.getQuestionAt(position);

                Intent intent = new Intent();
                intent.setClass( ChapterHistoryActivity.this, ClickerHistoryActivity.class );
                Bundle bundle = new Bundle();
                bundle.putString( "clicker_id", q.getId() );
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

	}


    /**
     * Supplies one row per question of its chapter; a null chapter gives zero rows and a null
     * item.
     */
    public class AnswerAapter extends BaseAdapter
    {

        Chapter m_Chapter;
        Context _Context;
        private LayoutInflater myInflater;

        public AnswerAapter( Context c , Chapter _Chapter ) {super();myInflater = LayoutInflater.from(c); m_Chapter = _Chapter; }
        public int getCount()
        {
            return m_Chapter == null ? 0 : m_Chapter.getQuestionCount();
        }
        public Object getItem(int position) {
            if(m_Chapter == null) return null;
            return m_Chapter.getQuestionAt( position );
        }
        public long getItemId(int position)
        {
            return position;
        }


        /**
         * Reuses convertView when one is given and reaches its widgets through the holder in its
         * tag, so only newly inflated rows call findViewById; any exception while filling the row
         * is printed and the view is returned as it stands.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            answerViewHolder holder ;
            try
            {


                if( m_Chapter != null )
                {
                    if (convertView == null)
                    {
                        convertView = myInflater.inflate(R.layout.list_item_answer, null);
                        holder = new answerViewHolder( (TextView)convertView.findViewById(R.id.name), (TextView)convertView.findViewById(R.id.cnt));
                        holder.q = m_Chapter.getQuestionAt( position );
                        convertView.setTag( holder );
                    }
                    else
                        holder = (answerViewHolder)convertView.getTag();

                    // Set on every call, not only after inflation, because a recycled row still
                    // shows the question it held before.
                    holder.name.setText( m_Chapter.getQuestionAt( position ).getDescription() );

                }
            }
            catch( Exception e )
            {
                if( e != null )
                    e.printStackTrace();
            }
            return convertView;
        }
    }

    private class answerViewHolder
    {
        Question q ;
        TextView name;
        TextView cnt;
        public answerViewHolder( TextView _name , TextView _cnt )
        {
            name = _name;
            cnt = _cnt;
        }
    }
}
