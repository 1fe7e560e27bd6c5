package com.qualetix.fragment.projectowner.dashboard.team;

/**
 * The team dashboard's list. So far only its name is used: ProjectTeamMemberAdapter logs under it.
 */
public class AdapterDashboardTeam {
}
