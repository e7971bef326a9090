package com.sg.zendavan;
class Effect { static java.util.Vector EffectV=new java.util.Vector();
static void addEffect(int x,int y,int t,int a,int l){} static void addEffect(int x,int y,int t,int a,int l,int a6,int a7,int a8,int a9,int a10,int a11){}
static void removeEff(int n){}}
