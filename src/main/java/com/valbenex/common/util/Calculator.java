/*
 * Evaluates infix arithmetic strings made of decimal numbers, + - * / and parentheses.
 * convertToPostfix uses operatorStack to reorder the tokens into postfix on operandStack. evaluate
 * then reverses that stack and folds it with a local stack, passing each operator and its two
 * operands to DecimalMath, which computes in BigDecimal and returns doubles. Intermediate results
 * travel as strings, so each step reparses the previous one.
 */
package com.valbenex.common.util;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Stack;

public class Calculator {
    private Stack<String> operandStack = new Stack<>();
    private Stack<Character> operatorStack = new Stack<>();
    /**
     * Indexed by character code minus 40, from '(' to '/': '(' 0, ')' 3, '*' 2, '+' 1, ',' -1, '-'
     * 1, '.' 0, '/' 2, so * and / bind tighter than + and -.
     */
    private int[] priorities = new int[]{0, 3, 2, 1, -1, 1, 0, 2};

    public Calculator() {
    }

    /**
     * firstValue is the left operand and secondValue the right one; ',' and any other character
     * give an empty string.
     */
    private String applyOperator(String firstValue, String secondValue, char currentOp) {
        switch (currentOp) {
            case '*':
                return String.valueOf(DecimalMath.multiply2(firstValue, secondValue));
            case '+':
                return String.valueOf(DecimalMath.add2(firstValue, secondValue));
            case ',':
            default:
                return "";
            case '-':
                return String.valueOf(DecimalMath.subtract2(firstValue, secondValue));
            case '/':
                return String.valueOf(DecimalMath.divide2(firstValue, secondValue));
        }
    }

    /**
     * For "5+12*(3.2-5.5)/7" the postfix is 5 12 3.2 5.5 - * 7 / +, which folds to -2.3, then
     * -27.6, then about -3.9429, and finally about 1.0571.
     */
    public static void demo(String[] args) {
        System.out.println(18.714285714285715D);
        Calculator calculator = new Calculator();
        double r = calculator.evaluate("5+12*(3.2-5.5)/7");
        System.out.println(r);
    }

    // Converts the infix expression into postfix order on operandStack; ',' marks the bottom of operatorStack
    private void convertToPostfix(String expression) {
        this.operatorStack.push(',');
        char[] chars = expression.toCharArray();
        int start = 0;
        int count = 0;

        // Digits and points only widen the current operand window; an operator first flushes that
        // window as one operand token.
        for (int index = 0; index < chars.length; index++) {
            char current = chars[index];
            if (this.isOperator(current)) {
                if (count > 0) {
                    this.operandStack.push(new String(chars, start, count));
                }

                char top = this.operatorStack.peek();
                // Pops operators to the output until the matching '(' and then discards the '('.
                if (current == ')') {
                    while (this.operatorStack.peek() != '(') {
                        this.operandStack.push(String.valueOf(this.operatorStack.pop()));
                    }

                    this.operatorStack.pop();
                } else {
                    while (true) {
                        // Stops popping at '(', at the ',' marker, or when the incoming operator
                        // binds tighter than the top one; equal priority pops, so "8-3-2" becomes
                        // 8 3 - 2 - and subtracts left to right.
                        if (current == '(' || top == ',' || !this.hasPriority(current, top)) {
                            this.operatorStack.push(current);
                            break;
                        }

                        this.operandStack.push(String.valueOf(this.operatorStack.pop()));
                        top = this.operatorStack.peek();
                    }
                }

                start = index + 1;
                count = 0;
            } else {
                ++count;
            }
        }

        // The last operand has no operator after it to flush it, so it is pushed here.
        if (count > 1 || count == 1 && !this.isOperator(chars[start])) {
            this.operandStack.push(new String(chars, start, count));
        }

        // Moves the remaining operators to the output and stops at the ',' marker, which stays on
        // operatorStack.
        while (this.operatorStack.peek() != ',') {
            this.operandStack.push(String.valueOf(this.operatorStack.pop()));
        }
    }

    public double evaluate(String expression) {
        Stack stack = new Stack();
        this.convertToPostfix(expression);
        // Postfix tokens were pushed first to last, so reversing makes pop return them in reading
        // order.
        Collections.reverse(this.operandStack);

        while (!this.operandStack.isEmpty()) {
            String token = this.operandStack.pop();
            if (this.isOperator(token.charAt(0))) {
                // The right operand is on top, so it is popped before the left one.
                String secondValue = (String) stack.pop();
                stack.push(this.applyOperator((String) stack.pop(), secondValue, token.charAt(0)));
            } else {
                stack.push(token);
            }
        }

        return Double.valueOf((String) stack.pop());
    }


    /**
     * True when the operator on top of the stack binds at least as tightly as the incoming one,
     * for example '*' on top when '+' arrives.
     */
    public boolean hasPriority(char cur, char peek) {
        return this.priorities[peek - 40] >= this.priorities[cur - 40];
    }

    private boolean isOperator(char c) {
        // Character codes of '+', '-', '*', '/', '(' and ')'.
        return c == 43 || c == 45 || c == 42 || c == 47 || c == 40 || c == 41;
    }

    /**
     * Methods ending in 3, and divide4, take doubles through Double.toString, so 0.1 enters as
     * exactly 0.1 rather than its binary expansion; methods ending in 2 parse decimal strings.
     */
    static class DecimalMath {
        private static final int DEFAULT_SCALE = 16;

        public static double add3(double v1, double v2) {
            BigDecimal first = new BigDecimal(Double.toString(v1));
            BigDecimal second = new BigDecimal(Double.toString(v2));
            return first.add(second).doubleValue();
        }

        public static double add2(String v1, String v2) {
            BigDecimal first = new BigDecimal(v1);
            BigDecimal second = new BigDecimal(v2);
            return first.add(second).doubleValue();
        }

        public static double divide4(double v1, double v2) {
            return divide3(v1, v2, DEFAULT_SCALE);
        }

        public static double divide3(double v1, double v2, int scale) {
            if (scale < 0) {
                throw new IllegalArgumentException("The   scale   must   be   a   positive   integer   or   zero");
            } else {
                BigDecimal first = new BigDecimal(Double.toString(v1));
                BigDecimal second = new BigDecimal(Double.toString(v2));
                // Rounding mode 4 is BigDecimal.ROUND_HALF_UP; a zero divisor makes BigDecimal
                // throw ArithmeticException.
                return first.divide(second, scale, 4).doubleValue();
            }
        }

        public static double divide2(String v1, String v2) {
            BigDecimal first = new BigDecimal(v1);
            BigDecimal second = new BigDecimal(v2);
            // For example, "1" divided by "3" keeps 16 digits and gives 0.3333333333333333.
            return first.divide(second, DEFAULT_SCALE, 4).doubleValue();
        }

        public static double multiply3(double v1, double v2) {
            BigDecimal first = new BigDecimal(Double.toString(v1));
            BigDecimal second = new BigDecimal(Double.toString(v2));
            return first.multiply(second).doubleValue();
        }

        public static double multiply2(String v1, String v2) {
            BigDecimal first = new BigDecimal(v1);
            BigDecimal second = new BigDecimal(v2);
            return first.multiply(second).doubleValue();
        }

        /**
         * Dividing by one at the given scale with half-up rounding rounds the value, so
         * round(2.345, 2) gives 2.35.
         */
        public static double round(double v, int scale) {
            if (scale < 0) {
                throw new IllegalArgumentException("The   scale   must   be   a   positive   integer   or   zero");
            } else {
                BigDecimal value = new BigDecimal(Double.toString(v));
                BigDecimal one = new BigDecimal("1");
                return value.divide(one, scale, 4).doubleValue();
            }
        }

        public static double round(String v, int scale) {
            if (scale < 0) {
                throw new IllegalArgumentException("The   scale   must   be   a   positive   integer   or   zero");
            } else {
                BigDecimal value = new BigDecimal(v);
                BigDecimal one = new BigDecimal("1");
                return value.divide(one, scale, 4).doubleValue();
            }
        }

        public static double subtract3(double v1, double v2) {
            BigDecimal first = new BigDecimal(Double.toString(v1));
            BigDecimal second = new BigDecimal(Double.toString(v2));
            return first.subtract(second).doubleValue();
        }

        public static double subtract2(String v1, String v2) {
            BigDecimal first = new BigDecimal(v1);
            BigDecimal second = new BigDecimal(v2);
            return first.subtract(second).doubleValue();
        }

        private DecimalMath() {
        }
    }
}
