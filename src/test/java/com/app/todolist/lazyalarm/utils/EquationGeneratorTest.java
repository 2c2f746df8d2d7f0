/*
 * Checks that generate returns a question and its answer for a level code. Math questions must be
 * spaced expressions that evaluate answers, and captchas must be their own answers. It also checks
 * that evaluate multiplies first and rejects malformed input.
 */
package com.app.todolist.lazyalarm.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class EquationGeneratorTest {

    @Test
    public void mathEquationsGrowWithDifficultyAndAnswerTheirResult() {
        String[] levels = {"ME", "MM", "MH"};
        // Operand bound per level; each operand must also be at least 1.
        int[] largest = {10, 40, 90};
        for (int level = 0; level < 3; level++) {
            for (int i = 0; i < 200; i++) {
                String[] puzzle = EquationGenerator.generate(levels[level]);
                String[] parts = puzzle[0].split(" ");
                // Three tokens at level 0, five at level 1 and seven at level 2, so each level
                // adds one operand.
                assertEquals(2 * level + 3, parts.length);
                for (int part = 0; part < parts.length; part += 2) {
                    int number = Integer.parseInt(parts[part]);
                    assertTrue(number >= 1 && number <= largest[level]);
                    if (part > 0) {
                        assertTrue("+-*".contains(parts[part - 1]));
                    }
                }
                // Ties generate to evaluate: the answer is evaluate's result as decimal text.
                assertEquals(String.valueOf(EquationGenerator.evaluate(puzzle[0])), puzzle[1]);
            }
        }
    }

    @Test
    public void captchaGrowsWithDifficultyAndIsItsOwnAnswer() {
        String[] levels = {"CE", "CM", "CH"};
        for (int level = 0; level < 3; level++) {
            String[] puzzle = EquationGenerator.generate(levels[level]);
            // The captcha is 4, 6 or 8 uppercase letters or digits.
            assertTrue(puzzle[0].matches("[A-Z0-9]{" + (4 + 2 * level) + "}"));
            assertEquals(puzzle[0], puzzle[1]);
        }
        assertArrayEquals(new String[]{"", ""}, EquationGenerator.generate("NH"));
    }

    @Test
    public void evaluateMultipliesBeforeAddingAndRejectsWhatIsNoExpression() {
        // 2 + 12 = 14; 10 - 6 - 1 = 3 runs left to right; 4 - 20 = -16 shows results may be
        // negative.
        assertEquals(14, EquationGenerator.evaluate("2 + 3 * 4"));
        assertEquals(3, EquationGenerator.evaluate("10 - 2 * 3 - 1"));
        assertEquals(-16, EquationGenerator.evaluate("4 - 5 * 4"));
        assertEquals(7, EquationGenerator.evaluate("7"));
        // A leading minus fails too, so signed literals are not operands.
        for (String bad : new String[]{"", "12 +", "3 ++ 4", "* 2", "2 x 3", "-5"}) {
            try {
                EquationGenerator.evaluate(bad);
                fail(bad);
            } catch (NumberFormatException expected) {
            }
        }
    }
}
