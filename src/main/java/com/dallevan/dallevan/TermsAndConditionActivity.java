package com.dallevan.dallevan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.dallevan.R;

public class TermsAndConditionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
    }
}
