/*
 * Wraps every @MultiLanguage method that returns String or void. While PrinterManager reports
 * printing in a language other than CN, it calls a method on the same target instead, named by the
 * original name plus that language's getLanguageName(). Getters fall back to the original method
 * when the variant returns null or an empty string. Both advices fall back to it when reflection
 * or the variant throws an Exception, and outside printing the original method runs unchanged.
 */
package com.bravovio.shopapp6.annotations;

import com.bravovio.shopapp6.enumBean.Language;
import com.bravovio.shopapp6.printerManager.PrinterManager;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class MultiLanguageAspect {


    /**
     * execution 以方法执行时作为切点
     * 匹配所有带 @MultiLanguage 注解、返回值为 String 的方法,参数任意(..)
     */
    @Pointcut("execution(@com.bravovio.shopapp6.annotations.MultiLanguage String *(..))")
    public void getMultiLanguage() {
    }


    /**
     * execution 以方法执行时作为切点
     * 匹配所有带 @MultiLanguage 注解、返回值为 void 的方法,参数任意(..)
     */
    @Pointcut("execution(@com.bravovio.shopapp6.annotations.MultiLanguage void *(..))")
    public void setMultiLanguage() {
    }


    /**
     * 打印时按打印语言调用 "方法名+语言名" 的对应方法,结果为空时回退到原方法
     */
    @Around("getMultiLanguage()")
    public Object changeGetLanguage(final ProceedingJoinPoint joinPoint) throws Throwable {
        try {

            MethodSignature signature = (MethodSignature) joinPoint.getSignature();

            if (PrinterManager.isPrinting()) {

                Language printingLang = PrinterManager.getPrintingLanguage();

                Object ret;
                // For CN the original method supplies the text directly, and its result still goes
                // through the emptiness check below.
                if (printingLang == Language.CN) {
                    ret = joinPoint.proceed();
                } else {
                    // getDeclaredMethod skips inherited methods, so the variant must be declared
                    // on the target's runtime class itself and take no parameters. For example, if
                    // getLanguageName() returned "EN", getTitle would look up getTitleEN. A
                    // missing variant throws NoSuchMethodException and lands in the catch.
                    Method method = joinPoint.getTarget().getClass().getDeclaredMethod(signature.getMethod().getName() + printingLang.getLanguageName());
                    method.setAccessible(true);
                    ret = method.invoke(joinPoint.getTarget());
                }


                // A null or empty result falls through to the original method, so a variant
                // returning "" yields the original text.
                if (ret != null) {
                    String str = (String) ret;

                    if (!str.isEmpty()) {
                        return str;
                    }
                }
            }

            return joinPoint.proceed();

        } catch (Exception e) {

            // Any Exception, including reflection failures and those thrown inside the variant,
            // yields the original method's result, while Errors propagate.
            return joinPoint.proceed();
        }

    }

    /**
     * 打印时按打印语言调用 "方法名+语言名" 的对应方法,出错时回退到原方法
     */
    @Around("setMultiLanguage()")
    public void changeSetLanguage(final ProceedingJoinPoint joinPoint) throws Throwable {
        try {

            MethodSignature signature = (MethodSignature) joinPoint.getSignature();

            if (PrinterManager.isPrinting()) {

                Language printingLang = PrinterManager.getPrintingLanguage();

                if (printingLang == Language.CN) {
                    joinPoint.proceed();
                } else {
                    // Parameter types are the runtime classes of the actual arguments, so the
                    // variant's declared parameter types must be exactly those classes for the
                    // lookup to find it.
                    Class[] parameterTypes = new Class[joinPoint.getArgs().length];
                    for (int i = 0; i < joinPoint.getArgs().length; i++) {
                        parameterTypes[i] = joinPoint.getArgs()[i].getClass();
                    }

                    Method method = joinPoint.getTarget().getClass().getDeclaredMethod(signature.getMethod().getName() + printingLang.getLanguageName(), parameterTypes);
                    method.setAccessible(true);
                    method.invoke(joinPoint.getTarget(), joinPoint.getArgs());
                }
            } else {
                joinPoint.proceed();
            }


        } catch (Exception e) {
            // Failures are printed to stderr, and the original method then runs with the original
            // arguments.
            e.printStackTrace();
            joinPoint.proceed();
        }
    }


}
