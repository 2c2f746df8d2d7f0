/*
 * Evaluates the typed expression with EquationGenerator.evaluate when equals is pressed and shows
 * the whole-number result, with * before + and -, so "2+3*4" shows 14.
 */
package com.app.todolist.lazyalarm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.utils.EquationGenerator;
import com.app.todolist.utils.ActivityCallback;

/**
 * Helps with a math alarm: works out an expression in digits with +, - and *, the operators of
 * the alarm's equations.
 */
public class Activity_Calculator extends AppCompatActivity implements ActivityCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculator);
        final EditText input = findViewById(R.id.calculator_input);
        final TextView result = findViewById(R.id.calculator_result);
        findViewById(R.id.calculator_equals).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Malformed input makes evaluate throw NumberFormatException: an empty field fails
                // in parseLong, and "2+" splits into two tokens, an even count. The message then
                // replaces the result.
                try {
                    result.setText(String.valueOf(EquationGenerator.evaluate(input.getText().toString())));
                } catch (NumberFormatException e) {
                    result.setText("Not an expression");
                }
            }
        });
    }
}
