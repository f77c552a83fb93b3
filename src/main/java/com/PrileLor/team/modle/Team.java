/*
 * Plain holder for one team member row: four public String fields with no checks, and a toString
 * that prints each of them, null ones as "null".
 */
package com.PrileLor.team.modle;

public class Team {

    public String id;
    public String number;

    public String staffname;
    public String superiorName;

    @Override
    public String toString() {
        return "Team{" +
                "id='" + id + '\'' +
                ", number='" + number + '\'' +
                ", staffname='" + staffname + '\'' +
                ", superiorName='" + superiorName + '\'' +
                '}';
    }
}
