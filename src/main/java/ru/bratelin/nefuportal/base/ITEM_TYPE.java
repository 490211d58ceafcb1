/*
 * Twenty int codes, 1 through 20, with no repeated value, naming kinds of list rows and data
 * items. Because each code is distinct, comparisons against them identify exactly one kind;
 * renumbering a constant changes what every stored or compared code means.
 */
package ru.bratelin.nefuportal.base;

public class ITEM_TYPE {
    public static final int Header = 1;
    public static final int Normal = 2;
    public static final int Footer = 3;
    public static final int HistoryScholarship=4;
    public static final int ChallengerScholarship=5;
    public static final int Achievement=6;
    public static final int Semester=7;
    public static final int Discipline=8;
    public static final int EduProInfo=9;
    public static final int HeaderDay=10;
    public static final int ItemEvent=11;
    public static final int EducationInfo=12;
    public static final int GetDictAnnouncementTypes=13;
    public static final int GetDictGrantTypes=14;
    public static final int GetDictGraphTypeWork=15;
    public static final int GetDictGraphTypeWorkCategory=16;
    public static final int GetDictPortfolioDirections=17;
    public static final int GetDictPortfolioWorkSubTypes=18;
    public static final int GetDictPortfolioWorkTypes=19;
    public static final int EducationPlanInfo=20;
}
