package com.app.todolist.lazyalarm.utils;

import java.util.Random;

/**
 * Makes the wake-up puzzle of a ringing alarm from its two-letter type. The first letter is the
 * kind: N normal (no puzzle), M a math equation, C a captcha. The second is the difficulty, E, M
 * or H, which makes the numbers larger and the operations more, or the captcha longer.
 */
public class EquationGenerator {
    private static final Random random = new Random();
    private static final String OPERATORS = "+-*";
    private static final String CAPTCHA_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /**
     * Returns {equation, answer}; the ringing screen accepts either, ignoring case.
     */
    public static String[] generate(String alarmType) {
        // 1 easy, 2 medium, 3 hard
        int level = "EMH".indexOf(alarmType.charAt(1)) + 1;
        if (alarmType.startsWith("M")) {
            // Easy: two numbers up to 10; medium: three up to 40; hard: four up to 90.
            int largest = 10 * level * level;
            // Each number is 1 to largest inclusive, e.g. 1 to 40 on medium.
            StringBuilder equation = new StringBuilder().append(random.nextInt(largest) + 1);
            // level operators join level + 1 numbers.
            for (int i = 0; i < level; i++) {
                equation.append(' ').append(OPERATORS.charAt(random.nextInt(OPERATORS.length())))
                        .append(' ').append(random.nextInt(largest) + 1);
            }
            // The answer comes from evaluate, so * goes first and it may be negative: "3 - 4 * 5"
            // gives -17.
            return new String[]{equation.toString(), String.valueOf(evaluate(equation.toString()))};
        }
        if (alarmType.startsWith("C")) {
            // Easy: four characters; medium: six; hard: eight.
            StringBuilder captcha = new StringBuilder();
            // 2 + 2 * level gives 4, 6 or 8 characters.
            for (int i = 0; i < 2 + 2 * level; i++) {
                captcha.append(CAPTCHA_CHARACTERS.charAt(random.nextInt(CAPTCHA_CHARACTERS.length())));
            }
            return new String[]{captcha.toString(), captcha.toString()};
        }
        // Any other first letter, N included, gives an empty puzzle and answer.
        return new String[]{"", ""};
    }

    /**
     * Works out an expression of whole numbers joined by +, - and *, with * before + and -.
     * Spaces are ignored; anything else throws NumberFormatException.
     */
    public static long evaluate(String expression) {
        // Zero-width splits before and after each operator: "12*3-4" gives 12, *, 3, -, 4, numbers
        // at even places and operators at odd.
        String[] tokens = expression.replace(" ", "").split("(?=[-+*])|(?<=[-+*])");
        // An even count means the text starts or ends with an operator, as "-2" or "2-"; a sign
        // before a number is not read.
        if (tokens.length % 2 == 0) {
            throw new NumberFormatException(expression);
        }
        // term is the open product, sum holds the closed terms, and sign belongs to term.
        long sum = 0;
        long term = Long.parseLong(tokens[0]);
        int sign = 1;
        for (int i = 1; i < tokens.length; i += 2) {
            long number = Long.parseLong(tokens[i + 1]);
            if (tokens[i].equals("*")) {
                term *= number;
            } else {
                // + or - closes the product: in "2*3+4" the 6 goes into sum and 4 starts the next
                // term.
                sum += sign * term;
                sign = tokens[i].equals("+") ? 1 : -1;
                term = number;
            }
        }
        return sum + sign * term;
    }
}
