/*
 * Carries the values for one new project as plain fields with a getter and setter each. There is
 * no declared constructor, so a new instance starts with every String null and every int 0.
 * Nothing here checks or converts values: dates, budget and the spent-money toggle stay as
 * whatever strings the caller supplies.
 */
package com.qualetix.beans.newbeans;

public class NewAddProjectBean {

    /**
     * Dates and budget are kept as text, so no format or number is parsed here; a caller that
     * needs a date or an amount must parse these itself.
     */
    String budget,designStartDate,executionStartDate,location,
            spentMoneyToggle,projectName,typeOfProject,estimatedStartDate;
    /**
     * Stay 0 until set, so a 0 here cannot be told apart from an id that was never filled in.
     */
    int userId,clientId,professionId;
    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getDesignStartDate() {
        return designStartDate;
    }

    public void setDesignStartDate(String designStartDate) {
        this.designStartDate = designStartDate;
    }

    public String getExecutionStartDate() {
        return executionStartDate;
    }

    public void setExecutionStartDate(String executionStartDate) {
        this.executionStartDate = executionStartDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSpentMoneyToggle() {
        return spentMoneyToggle;
    }

    public void setSpentMoneyToggle(String spentMoneyToggle) {
        this.spentMoneyToggle = spentMoneyToggle;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getTypeOfProject() {
        return typeOfProject;
    }

    public void setTypeOfProject(String typeOfProject) {
        this.typeOfProject = typeOfProject;
    }

    public String getEstimatedStartDate() {
        return estimatedStartDate;
    }

    public void setEstimatedStartDate(String estimatedStartDate) {
        this.estimatedStartDate = estimatedStartDate;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getProfessionId() {
        return professionId;
    }

    public void setProfessionId(int professionId) {
        this.professionId = professionId;
    }
}
