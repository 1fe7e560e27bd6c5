/*
 * Holds one piece of clarification text, set at construction and replaceable through the setter.
 */
package com.qualetix.beans;

public class ClarificationsBean {
        String clarificationText;

        public ClarificationsBean(String clarificationText) {
            this.clarificationText = clarificationText;
        }

        public String getClarificationText() {
            return clarificationText;
        }

        public void setClarificationText(String clarificationText) {
            this.clarificationText = clarificationText;
        }
}
