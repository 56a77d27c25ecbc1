/*
 * Holds, per build configuration, which installer kinds to make (web, CD-ROM and merge module),
 * whether each is optimized by platform, whether the merge module is read-only, the web page
 * language and the suggested media. Each value is read and written through its own getter and
 * setter, with no checks and no link between fields.
 */
package com.zerog.ia.designer.build;

import com.zerog.resources.Medias;

/**
 * Which kinds of installer a build configuration makes (web, CD-ROM, merge module) and how.
 */
public class BuildDistribution
{
    /**
     * Web is the only kind on by default, so a new distribution makes a web installer and nothing
     * else until told otherwise.
     */
    private boolean wantWebInstaller = true;
    private boolean wantCdRomInstaller;
    private boolean wantMergeModule;
    private boolean mergeModuleReadOnly;
    private boolean wantOptimizationByPlatformWeb;
    private boolean wantOptimizationByPlatformCdRom;
    private boolean wantOptimizationByPlatformMerge;
    private String webPageLanguage = "English";
    /**
     * Each distribution gets its own Medias. The getter hands back this same object, so changes
     * made through it change this distribution, and the setter accepts null.
     */
    private Medias suggestedMedias = new Medias();

    public boolean isWantWebInstaller() { return wantWebInstaller; }
    public void setWantWebInstaller(boolean b) { this.wantWebInstaller = b; }
    public boolean isWantCdRomInstaller() { return wantCdRomInstaller; }
    public void setWantCdRomInstaller(boolean b) { this.wantCdRomInstaller = b; }
    public boolean isWantMergeModule() { return wantMergeModule; }
    public void setWantMergeModule(boolean b) { this.wantMergeModule = b; }
    public boolean isMergeModuleReadOnly() { return mergeModuleReadOnly; }
    public void setMergeModuleReadOnly(boolean b) { this.mergeModuleReadOnly = b; }
    public boolean isWantOptimizationByPlatformWeb() { return wantOptimizationByPlatformWeb; }
    public void setWantOptimizationByPlatformWeb(boolean b) { this.wantOptimizationByPlatformWeb = b; }
    public boolean isWantOptimizationByPlatformCdRom() { return wantOptimizationByPlatformCdRom; }
    public void setWantOptimizationByPlatformCdRom(boolean b) { this.wantOptimizationByPlatformCdRom = b; }
    public boolean isWantOptimizationByPlatformMerge() { return wantOptimizationByPlatformMerge; }
    public void setWantOptimizationByPlatformMerge(boolean b) { this.wantOptimizationByPlatformMerge = b; }
    public String getWebPageLanguage() { return webPageLanguage; }
    public void setWebPageLanguage(String s) { this.webPageLanguage = s; }
    public Medias getSuggestedMedias() { return suggestedMedias; }
    public void setSuggestedMedias(Medias m) { this.suggestedMedias = m; }
}
