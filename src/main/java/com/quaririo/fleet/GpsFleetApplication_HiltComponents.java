/*
 * Declares the Dagger component tree that Hilt builds for the app: one root SingletonC and seven
 * subcomponents, each carrying a scope annotation. A parent reaches each child through a builder
 * module in its modules list, and that module binds the child's nested Builder to Hilt's generic
 * builder type. The resulting tree is SingletonC over ActivityRetainedC and ServiceC,
 * ActivityRetainedC over ActivityC and ViewModelC, ActivityC over FragmentC and ViewC, and
 * FragmentC over ViewWithFragmentC. A subcomponent sees its ancestors' bindings, so NetworkModule,
 * installed in the root, reaches every component. Each view model's KeyModule sits in
 * ActivityRetainedC while its BindsModule sits in ViewModelC. The application, MainActivity and
 * the messaging service get their injection methods because SingletonC, ActivityC and ServiceC
 * extend their injector interfaces.
 */
package com.quaririo.fleet;

import com.quaririo.fleet.di.NetworkModule;
import com.quaririo.fleet.push.GpsFleetFirebaseMessagingService_GeneratedInjector;
import com.quaririo.fleet.ui.auth.AuthViewModel_HiltModules;
import com.quaririo.fleet.ui.history.HistoryMapViewModel_HiltModules;
import com.quaririo.fleet.ui.history.HistoryQueryViewModel_HiltModules;
import com.quaririo.fleet.ui.notifications.NotificationsViewModel_HiltModules;
import com.quaririo.fleet.ui.settings.SettingsViewModel_HiltModules;
import com.quaririo.fleet.ui.tracking.TrackingMapViewModel_HiltModules;
import com.quaririo.fleet.ui.tracking.VehicleListViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

public final class GpsFleetApplication_HiltComponents {
  /**
   * Private and empty, so the holder is never instantiated; only its nested types are used.
   */
  private GpsFleetApplication_HiltComponents() {
  }

  /**
   * A Hilt {@link dagger.hilt.android.components.ViewComponent}.
   *
   * @see GpsFleetApplication_HiltComponents
   * @see dagger.hilt.android.components.ViewComponent
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * A Hilt {@link ViewComponentBuilder}.
     *
     * @see GpsFleetApplication_HiltComponents
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * A Hilt {@link dagger.hilt.android.components.ViewWithFragmentComponent}.
   *
   * @see GpsFleetApplication_HiltComponents
   * @see dagger.hilt.android.components.ViewWithFragmentComponent
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * A Hilt {@link ViewWithFragmentComponentBuilder}.
     *
     * @see GpsFleetApplication_HiltComponents
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * A Hilt {@link dagger.hilt.android.components.FragmentComponent}.
   *
   * @see GpsFleetApplication_HiltComponents
   * @see dagger.hilt.android.components.FragmentComponent
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, GeneratedComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {
    /**
     * A Hilt {@link FragmentComponentBuilder}.
     *
     * @see GpsFleetApplication_HiltComponents
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * A Hilt {@link dagger.hilt.android.components.ActivityComponent}.
   *
   * @see GpsFleetApplication_HiltComponents
   * @see dagger.hilt.android.components.ActivityComponent
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint {
    /**
     * A Hilt {@link ActivityComponentBuilder}.
     *
     * @see GpsFleetApplication_HiltComponents
     */
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * A Hilt {@link dagger.hilt.android.components.ViewModelComponent}.
   *
   * @see GpsFleetApplication_HiltComponents
   * @see dagger.hilt.android.components.ViewModelComponent
   */
  @Subcomponent(
      modules = {
          AuthViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HistoryMapViewModel_HiltModules.BindsModule.class,
          HistoryQueryViewModel_HiltModules.BindsModule.class,
          NotificationsViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          TrackingMapViewModel_HiltModules.BindsModule.class,
          VehicleListViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    /**
     * A Hilt {@link ViewModelComponentBuilder}.
     *
     * @see GpsFleetApplication_HiltComponents
     */
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * A Hilt {@link dagger.hilt.android.components.ActivityRetainedComponent}.
   *
   * @see GpsFleetApplication_HiltComponents
   * @see dagger.hilt.android.components.ActivityRetainedComponent
   */
  @Subcomponent(
      modules = {
          AuthViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HistoryMapViewModel_HiltModules.KeyModule.class,
          HistoryQueryViewModel_HiltModules.KeyModule.class,
          NotificationsViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          TrackingMapViewModel_HiltModules.KeyModule.class,
          VehicleListViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, GeneratedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    /**
     * A Hilt {@link ActivityRetainedComponentBuilder}.
     *
     * @see GpsFleetApplication_HiltComponents
     */
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * A Hilt {@link dagger.hilt.android.components.ServiceComponent}.
   *
   * @see GpsFleetApplication_HiltComponents
   * @see dagger.hilt.android.components.ServiceComponent
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent, GpsFleetFirebaseMessagingService_GeneratedInjector {
    /**
     * A Hilt {@link ServiceComponentBuilder}.
     *
     * @see GpsFleetApplication_HiltComponents
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * A Hilt {@link dagger.hilt.components.SingletonComponent}.
   *
   * @see GpsFleetApplication_HiltComponents
   * @see dagger.hilt.components.SingletonComponent
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements SingletonComponent, GeneratedComponent, GpsFleetApplication_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint {
  }

  /**
   *
   * @see GpsFleetApplication_HiltComponents
   * @see ViewWithFragmentComponentBuilder
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Maps ViewWithFragmentC.Builder to the generic ViewWithFragmentComponentBuilder type; this
     * compiles only because the Builder extends that type. This module is installed in FragmentC,
     * so ViewWithFragmentC is FragmentC's child and sees fragment, activity, activity-retained and
     * singleton bindings. FragmentC also implements the matching view-with-fragment builder entry
     * point interface.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   *
   * @see GpsFleetApplication_HiltComponents
   * @see ViewComponentBuilder
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Gives code that asks for a ViewComponentBuilder the ViewC.Builder. The module sits in
     * ActivityC, making ViewC a sibling of FragmentC rather than its child, so ViewC cannot see
     * fragment-scoped bindings; only ViewWithFragmentC, under FragmentC, reaches those.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   *
   * @see GpsFleetApplication_HiltComponents
   * @see FragmentComponentBuilder
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Binds FragmentC.Builder to FragmentComponentBuilder. The module is installed in ActivityC,
     * so each FragmentC is built from an ActivityC instance and shares that instance's
     * activity-scoped objects. ActivityC implements the fragment builder entry point interface.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   *
   * @see GpsFleetApplication_HiltComponents
   * @see ActivityComponentBuilder
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Binds ActivityC.Builder to ActivityComponentBuilder. The module is installed in
     * ActivityRetainedC, so every ActivityC built from one ActivityRetainedC instance gets the
     * same activity-retained objects, while each ActivityC keeps its own activity-scoped ones.
     * ActivityRetainedC implements the activity builder entry point interface, so an
     * ActivityRetainedC must exist before any ActivityC can be built.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   *
   * @see GpsFleetApplication_HiltComponents
   * @see ViewModelComponentBuilder
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Binds ViewModelC.Builder to ViewModelComponentBuilder. Because the module sits in
     * ActivityRetainedC and not in ActivityC, ViewModelC is ActivityC's sibling. View models
     * therefore see activity-retained and singleton bindings but never activity, fragment or view
     * bindings. ViewModelC installs each view model's BindsModule and implements the view-model
     * factories entry point.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   *
   * @see GpsFleetApplication_HiltComponents
   * @see ActivityRetainedComponentBuilder
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Binds ActivityRetainedC.Builder to ActivityRetainedComponentBuilder. The module is installed
     * in SingletonC, whose builder entry point exposes this type. The build order is therefore
     * SingletonC, then ActivityRetainedC, then ActivityC or ViewModelC below it.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   *
   * @see GpsFleetApplication_HiltComponents
   * @see ServiceComponentBuilder
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Binds ServiceC.Builder to ServiceComponentBuilder. The module lives in SingletonC, so
     * ServiceC sees singleton and NetworkModule bindings but no activity-level ones. ServiceC
     * extends the messaging service's injector interface, so that service is injected from this
     * component.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
