package cc.zentelin.chedan;

public final class R
{
}
